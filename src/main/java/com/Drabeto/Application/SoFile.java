package com.Drabeto.Application;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Moves a downloaded engine library into the app's private library dir, where it may be loaded.
 */
public class SoFile
{
	/**
	 * Copies the file at path into the private "libs" dir under its own name and returns the copy's
	 * path, or null when it cannot be read or written.
	 */
	public static String loadSoFile(Context context, String path)
	{
		File src = new File(path);
		if (!src.isFile())
			return null;
		File dest = new File(context.getDir("libs", Context.MODE_PRIVATE), src.getName());
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest))
		{
			byte[] buf = new byte[64 * 1024];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			dest.delete();
			return null;
		}
		return dest.getAbsolutePath();
	}
}
