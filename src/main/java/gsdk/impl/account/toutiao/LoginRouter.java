package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;

/**
 * Sends the user back to the login of a platform (by its user type) when a stored account can't
 * log in any more: the login screen authorizes it again, or, from another screen, a login screen
 * without UI does.
 */
public final class LoginRouter {
    private LoginRouter() {
    }

    public static void route(Activity activity, Platform platform) {
        route(activity, PlatformUtils.getPlatformCode(platform));
    }

    public static void route(Activity activity, int userType) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).login(userType);
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("is_without_ui", true);
        intent.putExtra("without_ui_type", userType);
        activity.startActivity(intent);
    }
}
