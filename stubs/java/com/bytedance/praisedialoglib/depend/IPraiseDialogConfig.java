// Stands in for the praise-dialog library's app config.
package com.bytedance.praisedialoglib.depend;

import android.content.Context;

public interface IPraiseDialogConfig {
    /** The library's own dialog (true) or the app's (false). */
    boolean needShowDefaultDialog();

    /** The package to rate in the store; null: the app's own. */
    String packageName();

    void goToFeedback(Context context, String content);

    /** The base URL of the server that says whether the dialog may be shown. */
    String serverHost();
}
