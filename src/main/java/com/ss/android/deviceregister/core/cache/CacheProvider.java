package com.ss.android.deviceregister.core.cache;

/**
 * Where the device's ids and identifiers are kept between starts.
 */
public interface CacheProvider {
	String get(String key);

	/** A null value removes the key. */
	void put(String key, String value);

	void clear(String key);

	String getDeviceId();
}
