package com.Drabeto.Application;

import android.os.Handler;
import android.os.Looper;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

/**
 * Host side: Robolectric's StorageManager mounts no OBB. This shadow mounts an OBB file that exists
 * (at "<file>.mounted"), tells the listener on the main looper as the platform does, and answers
 * isObbMounted and getMountedObbPath.
 */
@Implements(StorageManager.class)
public class ShadowObbStorageManager extends ShadowStorageManager
{
	private static final Map<String, String> mounted = new HashMap<>();

	@Implementation
	protected boolean mountObb(final String rawPath, String key, final OnObbStateChangeListener listener)
	{
		final boolean ok = new File(rawPath).isFile();
		if (ok)
			mounted.put(rawPath, rawPath + ".mounted");
		new Handler(Looper.getMainLooper()).post(() -> listener.onObbStateChange(rawPath,
				ok ? OnObbStateChangeListener.MOUNTED : OnObbStateChangeListener.ERROR_COULD_NOT_MOUNT));
		return true;
	}

	@Implementation
	protected boolean isObbMounted(String rawPath)
	{
		return mounted.containsKey(rawPath);
	}

	@Implementation
	protected String getMountedObbPath(String rawPath)
	{
		return mounted.get(rawPath);
	}
}
