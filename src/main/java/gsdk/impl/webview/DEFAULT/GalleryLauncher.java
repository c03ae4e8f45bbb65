package gsdk.impl.webview.DEFAULT;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Shows images in the system's image viewer, starting at the one at index; the rest go along as
 * the intent's clip data.
 */
public class GalleryLauncher {
    public void show(Context context, List<Uri> images, int index) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(images.get(index), "image/*");
        ClipData clip = ClipData.newRawUri("images", images.get(0));
        for (int i = 1; i < images.size(); i++) {
            clip.addItem(new ClipData.Item(images.get(i)));
        }
        intent.setClipData(clip);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
