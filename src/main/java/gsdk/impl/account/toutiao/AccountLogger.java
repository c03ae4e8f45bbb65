/*
 * Wraps Timber logging and account toasts behind static helpers. Debug and error messages go to a
 * caller-supplied tag or fall back to TAG. Bundle dumps and failures are toasted through the
 * context stored by setContext and logged under a separate authorize tag. setContext has to run
 * first for those toasts to appear, because showToast skips a null context.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.module.account.api.GAccountToast;

import timber.log.Timber;

public class AccountLogger {
    private static final String TAG = "account-platform";

    /**
     * Context stored by setContext for the toast helpers; it stays null until that call.
     */
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void logDebug(String msg) {
        logDebugTagged(null, msg);
    }

    public static void logDebugTagged(String logTag, String msg) {
        // Only a null tag falls back to TAG; an empty string is passed to Timber unchanged.
        if (logTag == null) {
            logTag = TAG;
        }
        Timber.tag(logTag).d(msg);
    }

    public static void logError(String msg) {
        logErrorTagged(null, msg);
    }

    public static void logErrorTagged(String logTag, String msg) {
        if (logTag == null) {
            logTag = TAG;
        }
        Timber.tag(logTag).e(msg);
    }

    public static void showToast(Context context, String msg) {
        // Skips a null context and a null or empty message.
        if (context != null && !TextUtils.isEmpty(msg)) {
            GAccountToast.newBuilder(context, msg);
        }
    }

    private static void showAppToast(String msg) {
        showToast(appContext, msg);
    }

    private static void logAuthorizeDebug(String msg) {
        Timber.tag("AuthorizeFramework").d(msg);
    }

    public static void logBundle(Bundle bundle) {
        StringBuilder stringBuilder = new StringBuilder();
        // Builds key=value pairs, each followed by a comma, in keySet order. For example, keys
        // code=0 and msg=ok give "code=0,msg=ok,". A null bundle throws here.
        for (String key : bundle.keySet()) {
            stringBuilder.append(key + "=" + bundle.get(key) + ",");
        }
        showAppToast(stringBuilder.toString());
        logAuthorizeDebug(stringBuilder.toString());
    }

    public static void logFailure(String msg) {
        // The toast text gets an "error " prefix, while the log line keeps the bare message.
        showAppToast("error " + msg);
        logAuthorizeDebug(msg);
    }
}
