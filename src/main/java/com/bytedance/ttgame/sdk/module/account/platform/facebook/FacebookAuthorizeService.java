/*
 * Connects the account module to Facebook login. init records the Facebook platform id, icons and
 * text color on the shared Platform.Facebook entry. Only when that id is non-empty does it enable
 * the SDK helper's California LDU setting, register a FacebookServiceImpl and keep the resulting
 * FacebookService. sendAuth uses that stored service to start a read-permission login, and returns
 * null when init has not stored one. Each of the three methods is bracketed by matching onApiEnter
 * and onApiExit calls on moduleApiMonitor.
 */
package com.bytedance.ttgame.sdk.module.account.platform.facebook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.platform.api.FacebookService;
import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.ServiceRegistry;
import com.bytedance.sdk.account.platform.facebook.FacebookSdkHelper;
import com.bytedance.sdk.account.platform.facebook.FacebookServiceImpl;
import com.bytedance.ttgame.library.api_common.annotations.ServiceVariant;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ServiceVariant(variant = "facebook")
public class FacebookAuthorizeService implements IThirdAuthorizeService {
    /**
     * Public so that Proxy__FacebookAuthorizeService can report its proxy-level events on this
     * same monitor instance, which interleaves them with the events this class records.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();
    private static final String USER_FRIENDS = "user_friends";

    /**
     * Assigned only inside init, and only when isParamsConfigured holds. Otherwise it stays null,
     * and sendAuth treats that as Facebook being unavailable.
     */
    private FacebookService facebookService;



    @Override
    public void init(Context context) {
        moduleApiMonitor.onApiEnter("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "init", new String[]{"android.content.Context"}, "void");
        // The platform id must be stored before isParamsConfigured runs below, because that check
        // reads it back from Platform.Facebook. An empty configured id therefore leaves
        // facebookService unset.
        Platform.Facebook.setPlatformId(AccountConstants.AuthConfig.facebookPlatFormId);
        Platform.Facebook.setIconId(R.drawable.icon_facebook);
        Platform.Facebook.setBackgroundIconId(R.drawable.icon_facebook_bg);
        Platform.Facebook.setTextColorId(R.color.gsdk_account_white);
        if (isParamsConfigured()) {
            // The SDK setup runs only after the id check passes. With no id, nothing is registered
            // and getService is never reached.
            FacebookSdkHelper.setEnableLDUForCalifornia();
            ServiceRegistry.init(context, new FacebookServiceImpl());
            // Looks up the registered implementation by its interface type, so it depends on the
            // ServiceRegistry.init call just above having run first.
            facebookService = ServiceRegistry.getService(FacebookService.class);
        }
        moduleApiMonitor.onApiExit("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "init", new String[]{"android.content.Context"}, "void");
    }

    @Override
    public ActivityResultHandler sendAuth(Activity activity, Map<String, String> args, AuthorizeCallback callback) {
        moduleApiMonitor.onApiEnter("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "sendAuth", new String[]{"android.app.Activity", "java.util.Map", "com.bytedance.sdk.account.platform.base.AuthorizeCallback"}, "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
        // The exit event is sent before this early return so that the enter recorded above still
        // gets its matching exit. The caller receives null instead of a handler.
        if (facebookService == null) {
            moduleApiMonitor.onApiExit("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "sendAuth", new String[]{"android.app.Activity", "java.util.Map", "com.bytedance.sdk.account.platform.base.AuthorizeCallback"}, "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
            return null;
        }
        // The list is built fresh on each call. With facebook_friend_permission true it is
        // [public_profile, user_friends]; otherwise it is just [public_profile].
        List<String> readPermissions = new ArrayList<>();
        readPermissions.add("public_profile");
        if (AccountConstants.AuthConfig.facebook_friend_permission) {
            readPermissions.add(FacebookAuthorizeService.USER_FRIENDS);
        }
        // The returned LoginResult is an ActivityResultHandler and goes back to the caller as
        // such. callback is passed through unchanged, and args plays no part in the request.
        FacebookService.LoginResult res = facebookService.loginWithReadPermissions(activity, readPermissions, callback);
        moduleApiMonitor.onApiExit("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "sendAuth", new String[]{"android.app.Activity", "java.util.Map", "com.bytedance.sdk.account.platform.base.AuthorizeCallback"}, "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
        return res;
    }

    @Override
    public boolean isParamsConfigured() {
        moduleApiMonitor.onApiEnter("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "isParamsConfigured", new String[]{}, "boolean");
        // Null and empty ids both count as not configured, because TextUtils.isEmpty returns true
        // for either.
        boolean res = !TextUtils.isEmpty(Platform.Facebook.getPlatformId());
        moduleApiMonitor.onApiExit("account:impl:platform_facebook", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.facebook.FacebookAuthorizeService", "isParamsConfigured", new String[]{}, "boolean");
        return res;
    }
}
