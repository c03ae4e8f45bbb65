/*
 * Says whether legacy ids need migrating: true only while the done flag is unset in the current
 * register file and the legacy file holds any entry at all. After markDone, later checks return
 * false.
 */
package com.ss.android.deviceregister;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.deviceregister.base.StorageConfig;

/**
 * Ids left in the legacy storage are migrated once: cleared, so the device registers afresh.
 */
final class MigrationChecker {
	private static final String KEY_DONE = "legacy_migration_done";
	private final Context context;

	MigrationChecker(Context context) {
		this.context = context;
	}

	private SharedPreferences sp() {
		return context.getSharedPreferences(StorageConfig.getSPName(), Context.MODE_PRIVATE);
	}

	boolean shouldMigrate() {
		return !sp().getBoolean(KEY_DONE, false)
				&& !context.getSharedPreferences(LegacySpCleaner.LEGACY_SP_NAME, Context.MODE_PRIVATE).getAll().isEmpty();
	}

	void markDone() {
		sp().edit().putBoolean(KEY_DONE, true).apply();
	}
}
