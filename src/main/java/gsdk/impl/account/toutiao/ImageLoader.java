/*
 * Loads an image from a URL into an ImageView with Glide, using one drawable resource as both the
 * placeholder and the error image.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    public static void loadImage(Context context,ImageView view,String url,int placeId){
        // Results are kept in the disk cache while the memory cache is skipped, so a repeat load
        // cannot be served from memory.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .placeholder(placeId)
                .error(placeId);

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(view);
    }
}
