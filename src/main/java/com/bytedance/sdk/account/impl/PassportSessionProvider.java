/*
 * Creates one PassportSession on the first call, under the class lock, and returns it on every
 * later call. It is built on the application context when that is non-null, else on the given
 * context.
 */
package com.bytedance.sdk.account.impl;

import android.content.Context;

import com.bytedance.sdk.account.api.PassportSession;

/**
 * The one passport session of the app.
 */
public final class PassportSessionProvider {
    private static PassportSession session;

    private PassportSessionProvider() {
    }

    public static synchronized PassportSession instance(Context context) {
        if (session == null) {
            session = new PassportSession(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return session;
    }
}
