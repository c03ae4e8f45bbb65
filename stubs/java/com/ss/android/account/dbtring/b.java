// Stands in for the passport library's captcha types: the outcome callback of a verify dialog.
package com.ss.android.account.dbtring;

public final class b {

    private b() {
    }

    /** A verify dialog's outcome. */
    public interface a_2 {
        void onSuccess();

        void onFail();
    }
}
