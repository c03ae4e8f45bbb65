// Stands in for the passport library's captcha hook: the app's verifier, which the library asks to show a verify dialog when the passport server demands one.
package com.ss.android.account.dbtring;

import android.content.Context;

public abstract class a_2 {

    public abstract boolean init(Context context);

    /** Shows the verify dialog for the server's challenge and decision; the callback gets its outcome. */
    public abstract void showVerifyDialog(int challengeCode, String decisionConf, b.a_2 callback);
}
