package com.ss.android.deviceregister;

import android.accounts.Account;
import android.content.Context;

import com.ss.android.deviceregister.base.StorageConfig;
import com.ss.android.deviceregister.core.cache.CacheProvider;

/**
 * The process-wide cache provider and the new user mode flag.
 */
public class DeviceStateStore {
	private static volatile CacheProvider provider;

	/**
	 * Built on first use with the localTest flag of that moment.
	 */
	public static CacheProvider getProvider(Context context) {
		if (provider == null) {
			synchronized (DeviceStateStore.class) {
				if (provider == null) {
					provider = new LocalCacheProvider(context, DeviceRegister.isLocalTest());
				}
			}
		}
		return provider;
	}

	/**
	 * Nothing in the register reads the account.
	 */
	public static void setAccount(Context context, Account account) {
	}

	public static void setNewUserMode(Context context, boolean newUserMode) {
		context.getSharedPreferences(StorageConfig.getSPName(), Context.MODE_PRIVATE).edit().putBoolean("new_user_mode", newUserMode).apply();
	}

	public static boolean isNewUserMode(Context context) {
		return context.getSharedPreferences(StorageConfig.getSPName(), Context.MODE_PRIVATE).getBoolean("new_user_mode", false);
	}
}
