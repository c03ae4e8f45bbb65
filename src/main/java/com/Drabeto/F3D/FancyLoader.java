/*
 * Shows a splash image and a progress bar on the launcher layout while native code loads, then
 * records the outcome in the Fancy3D preferences. The constructor reads settings from an asset
 * into mHash and sizes both views to the physical screen. Setup starts native loading and Update
 * polls it and keeps its error. GetProgress and Render drive the bar, and DeleteRenderer saves the
 * error and plugin version and removes the bar.
 */
package com.Drabeto.F3D;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.Drabeto.Application.UIGlobal;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class FancyLoader
{
	/**
	 * Codes as returned by JniGetError; DeleteRenderer stores each as a short digit string.
	 */
	private static final int ERROR_NONE 			= 0;
	private static final int ERROR_ERRFOA_TIMEOUT 	= 4;
	private static final int ERROR_ERRFOA_SIZE 		= 5;
	private static final int ERROR_ERRFOA_MAGICCODE = 6;
	private static final int ERROR_ERRFOA_KEY 		= 7;
	private static final int ERROR_VERSION			= 8;

	private ImageView mImageView;
	private FancyProgressBar mProgressBar;
	private Hashtable<String, String> mHash ;
	private int mError;
	private int mDefaultFobVersion;

	static
	{
		// Loaded once with the class, so the native methods are bound before any instance calls
		// them.
		System.loadLibrary("FancyLoader");
	}

	public FancyLoader()
	{
		// The configuration must be read before any view is built, because every mHash lookup
		// below depends on it.
		LoadConfig("loading.cfg");
		int graphicWidth = FancyJni.getPhysicalWidth(UIGlobal.launcher);
		int graphicHeight = FancyJni.getPhysicalHeight(UIGlobal.launcher);

		mImageView = new ImageView(UIGlobal.launcher);
		mImageView.setImageBitmap(GetImage(mHash.get("backgroundimage")));
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		UIGlobal.launcher.glLayout.addView(mImageView);
		// A new view gets layout params only once it is added, so the size is set after addView.
		mImageView.getLayoutParams().width = graphicWidth;
		mImageView.getLayoutParams().height = graphicHeight;
		
		mProgressBar = new FancyProgressBar(UIGlobal.launcher, null, android.R.attr.progressBarStyleHorizontal);
		// The bar's scale runs from 0 to 40, and ProgressBar clamps larger values passed to
		// Render.
		mProgressBar.setMax(40);
		mProgressBar.setProgress(1);
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setBackground(GetImage(mHash.get("progressbgimage")));
		mProgressBar.setForeground(GetImage(mHash.get("progressimage")));
		UIGlobal.launcher.glLayout.addView(mProgressBar);
		// Sizes are fractions of the screen: with progresswidth 0.8 on a 1080-pixel width the bar
		// is 864 wide, and its x is (1080-864)/2 = 108. centery puts the bar's middle at that
		// fraction of the height.
		mProgressBar.getLayoutParams().width = (int)(graphicWidth * Float.parseFloat(mHash.get("progresswidth")));
		mProgressBar.getLayoutParams().height = (int)(graphicHeight * Float.parseFloat(mHash.get("progressheight")));
		mProgressBar.setX( ( graphicWidth - mProgressBar.getLayoutParams().width ) / 2 );
		mProgressBar.setY( graphicHeight * Float.parseFloat(mHash.get("centery")) - mProgressBar.getLayoutParams().height / 2);
		mProgressBar.setFontColor(mHash.get("fontcolor"));

		mError = ERROR_NONE;
		mDefaultFobVersion = 0;
	}

	public void Setup(final String path, final String dir)
	{
		// The version is sent as lower-case hex, so 255 becomes "ff". SetDefaultFobVersion has to
		// come before Setup to take effect.
		JniSetup(path, dir, Integer.toHexString(mDefaultFobVersion));
	}

	public void Render(int progress)
	{
		mProgressBar.setProgress(progress);
	}

	public boolean Update()
	{
		boolean is_complete = JniUpdate();
		// A nonzero error overrides completion and stays in mError for DeleteRenderer, so Update
		// also returns false after a failure.
		mError = JniGetError();
		if(mError != ERROR_NONE) return false;
		return is_complete;
	}

	public float GetProgress()
	{
		// Scales the native value by 100, so 0.25 becomes 25.
		return JniGetProgress() * 100.0f;
	}

	public void SetDefaultFobVersion(int value)
	{
		mDefaultFobVersion = value;
	}

	public void DeleteRenderer()
	{
		SharedPreferences shared = UIGlobal.launcher.getSharedPreferences("Fancy3D", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// For example, ERROR_ERRFOA_TIMEOUT (4) is saved as "1" and ERROR_VERSION (8) as "5",
		// while ERROR_NONE or any other code is saved as "0".
		if (editor != null)
		{
			// Persist the loader error as a compact code for the next start.
			if(mError == ERROR_ERRFOA_TIMEOUT)
				editor.putString("foaerror", "1");
			else if(mError == ERROR_ERRFOA_SIZE)
			    editor.putString("foaerror", "2");
			else if(mError == ERROR_ERRFOA_MAGICCODE)
			    editor.putString("foaerror", "3");
			else if(mError == ERROR_ERRFOA_KEY)
			    editor.putString("foaerror", "4");
			else if(mError == ERROR_VERSION)
			    editor.putString("foaerror", "5");
			else
				editor.putString("foaerror", "0");
			editor.putInt("pluginversion", JniGetPluginVersion());
			// commit writes synchronously, so the values are on disk before the bar is removed.
			editor.commit();
		}
		UIGlobal.launcher.glLayout.removeView(mProgressBar);
	}

    // Reads "key|value|key|value..." pairs from an asset file.
    private boolean LoadConfig(String filename)
	{
        String file_content;
        try
        {
            InputStream inputStream = UIGlobal.launcher.getAssets().open(filename);
            byte[] buffer = new byte[inputStream.available()];   
            inputStream.read(buffer);   
            inputStream.close();
            file_content = new String(buffer, "GB2312");
        } 
        catch (IOException e)
        {
            System.err.println("[FG] Can not find loading.cfg");
            return false;
        }
        mHash = new Hashtable<String, String>();
        // The pipe is escaped because split takes a regex. For "a|1|b|2|c" the pairs a=1 and b=2
        // are stored and the odd trailing token is dropped. A repeated key overwrites the earlier
        // value.
        String[] hash = file_content.split("\\|");
        for(int i = 0; i < hash.length - 1; i+=2)
        	mHash.put(hash[i], hash[i + 1]);
        return true;
	}

	private Bitmap GetImage(String image_path)
	{
		Bitmap bitmap = null;
		InputStream input_stream = null;
		AssetManager asset_manager = UIGlobal.launcher.getResources().getAssets();
		try 
		{
			input_stream = asset_manager.open(image_path);
			bitmap = BitmapFactory.decodeStream(input_stream);
			input_stream.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		// Null when the asset cannot be opened or decoded.
		return bitmap;		
	}

	private native int  JniSetup(String path, String user_data, String version);
	private native boolean  JniUpdate();
	private native float JniGetProgress();
	private native int JniGetError();
	private native int JniGetPluginVersion();
}
