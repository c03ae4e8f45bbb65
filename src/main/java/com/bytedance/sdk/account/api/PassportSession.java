package com.bytedance.sdk.account.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The passport's login state, kept across starts; saveData writes it.
 */
public class PassportSession {
    private final SharedPreferences prefs;
    /**
     * Read from preferences when constructed, false when never saved.
     */
    private boolean login;

    public PassportSession(Context context) {
        prefs = context.getSharedPreferences("passport_session", Context.MODE_PRIVATE);
        login = prefs.getBoolean("is_login", false);
    }

    /**
     * Changes memory only; the flag survives a restart only after saveData.
     */
    public void setLogin(boolean login) {
        this.login = login;
    }

    public void saveData() {
        // apply returns before the disk write finishes.
        prefs.edit().putBoolean("is_login", login).apply();
    }
}
