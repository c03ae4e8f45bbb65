/*
 * Stores the register's string values by key, in the SharedPreferences file that
 * StorageConfig.getSPName() names or, in local test mode, only in an in-memory map that ends with
 * the process. Putting null removes the key, and the device and install id helpers go through the
 * same get and clear.
 */
package com.ss.android.deviceregister;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.common.util.LogUtil;
import com.ss.android.deviceregister.base.StorageConfig;
import com.ss.android.deviceregister.core.cache.CacheProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the values in the register's SharedPreferences; in local test mode only in memory.
 */
public class LocalCacheProvider implements CacheProvider {
	private final Context context;
	private final boolean localTest;
	private final Map<String, String> memory = new ConcurrentHashMap<>();

	public LocalCacheProvider(Context context, boolean localTest) {
		// Keeps the application context when there is one, so a provider built from an activity
		// does not hold that activity for the process's life.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.localTest = localTest;
	}

	/**
	 * The file name is looked up on every call, so after StorageConfig switches to anonymous mode,
	 * later reads and writes go to the anonymous file.
	 */
	private SharedPreferences sp() {
		return context.getSharedPreferences(StorageConfig.getSPName(), Context.MODE_PRIVATE);
	}

	@Override
	public String get(String key) {
		return localTest ? memory.get(key) : sp().getString(key, null);
	}

	@Override
	public void put(String key, String value) {
		if (value == null) {
			clear(key);
		} else if (localTest) {
			memory.put(key, value);
		} else {
			sp().edit().putString(key, value).apply();
		}
	}

	@Override
	public void clear(String key) {
		// Removes from memory in either mode, so a value put before a mode change cannot linger in
		// the map.
		memory.remove(key);
		if (!localTest) {
			sp().edit().remove(key).apply();
		}
	}

	@Override
	public String getDeviceId() {
		return get("device_id");
	}

	public void clearDidAndIid(Context context, String logTag) {
		LogUtil.d("clearDidAndIid by " + logTag);
		clear("device_id");
		clear("install_id");
	}
}
