/*
 * Registers Google as a third-party sign-in platform and starts Google authorization for the
 * account module. init fills the shared Platform.Google entry with its id, auth flag and UI
 * resources. Only when that id is non-empty does it register a Google config and an OAuth config
 * with ServiceRegistry and cache the resulting GoogleApiService. sendAuth depends on that cache:
 * until init has run with a configured id, it returns null without contacting Google. Every method
 * here reports entry and exit to moduleApiMonitor, and each return path calls onApiExit first so
 * the two events stay paired.
 */
package com.bytedance.ttgame.sdk.module.account.platform.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.platform.api.GoogleApiService;
import com.bytedance.sdk.account.platform.app.auth.OAuthConfig;
import com.bytedance.sdk.account.platform.base.ActivityResultHandler;
import com.bytedance.sdk.account.platform.base.AuthorizeCallback;
import com.bytedance.sdk.account.platform.base.AuthorizeError;
import com.bytedance.sdk.account.platform.base.ServiceRegistry;
import com.bytedance.sdk.account.platform.google.GoogleConfig;
import com.bytedance.ttgame.library.api_common.annotations.ServiceVariant;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;

import java.util.Map;

import timber.log.Timber;

/**
 * Google authorize service.
 */
@ServiceVariant(variant = "google")
public class GoogleAuthorizeService implements IThirdAuthorizeService {

    /**
     * The proxy wrapper reads this field directly, so its events and this object's own events go
     * to the same monitor.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    /**
     * Error code passed to the callback when authorization throws a NullPointerException; it is
     * sent as the string "-105999".
     */
    private static final int GSDK_CLIENT_OTHER = -105999;
    private static final String GSDK_CLIENT_OTHER_MESSAGE = "Google sdk occured an unknown error.";

    /**
     * Set only by init when isParamsConfigured is true; while it is null, sendAuth returns null.
     */
    private GoogleApiService googleService;

    @Override
    public void init(Context context) {
        moduleApiMonitor.onApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "init", new String[]{"android.content.Context"}, "void");
        // The platform id has to be set before the isParamsConfigured check below, because that
        // check reads this value back; an empty configured id leaves googleService null.
        Platform.Google.setPlatformId(AccountConstants.AuthConfig.googlePlatFormId);
        Platform.Google.setAuth(1);
        Platform.Google.setIconId(R.drawable.icon_google);
        Platform.Google.setBackgroundIconId(R.drawable.icon_google_bg);
        Platform.Google.setTextColorId(R.color.gsdk_account_google_color);

        if (isParamsConfigured()) {
            // Two registrations: first the app id for the Google sign-in service, then an OAuth
            // config with Google's authorize and token endpoints and the web app id.
            ServiceRegistry.init(context, new GoogleConfig[]{new GoogleConfig(AccountConstants.AuthConfig.sGoogleAppId)});
            ServiceRegistry.init(context, new OAuthConfig[]{new OAuthConfig(
                    "https://accounts.google.com/o/oauth2/v2/auth",
                    "https://www.googleapis.com/oauth2/v4/token",
                    AccountConstants.AuthConfig.sGoogleWebAppId
            )});
            googleService = ServiceRegistry.getService(GoogleApiService.class);
        }
        moduleApiMonitor.onApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "init", new String[]{"android.content.Context"}, "void");
    }

    @Override
    public ActivityResultHandler sendAuth(Activity activity, Map<String, String> params, AuthorizeCallback authCallback) {
        moduleApiMonitor.onApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "sendAuth", new String[]{"android.app.Activity", "java.util.Map", "com.bytedance.sdk.account.platform.base.AuthorizeCallback"}, "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
        // No service means init was not called or found no platform id; the caller gets a null
        // handler and authCallback is never invoked.
        if (googleService == null) {
            moduleApiMonitor.onApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "sendAuth", new String[]{"android.app.Activity", "java.util.Map", "com.bytedance.sdk.account.platform.base.AuthorizeCallback"}, "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
            return null;
        }
        // For the "bsdkintl" channel, any existing Google sign-in is ended before anything else,
        // including before a logout request returns; a null SDK config skips this step.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null
                && ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp().equals("bsdkintl")) {
            googleService.googleSignOut();
        }

        // A logout request ends here with a null handler. On "bsdkintl" the sign-out above is its
        // only effect; on other channels nothing is done. E.g. params {operation_type=logout}
        // returns null, while an empty or null map falls through to authorization.
        if (params != null && params.size() != 0 && "logout".equals(params.get("operation_type"))) {
            moduleApiMonitor.onApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "sendAuth", new String[]{"android.app.Activity", "java.util.Map", "com.bytedance.sdk.account.platform.base.AuthorizeCallback"}, "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
            return null;
        }

        ActivityResultHandler handler = null;
        try {
            // Fetches the service from ServiceRegistry again and requests authorization with
            // request code 1; the returned handler goes back to the caller, and success or failure
            // is reported through authCallback.
            handler = ServiceRegistry.getService(GoogleApiService.class).authorize(activity, 1, authCallback);
        } catch (NullPointerException e) {
            Timber.tag("gsdk_account_third_auth").e(e.getLocalizedMessage());
            AuthorizeError authorizeError = new AuthorizeError();
            authorizeError.platformErrorCode = String.valueOf(GSDK_CLIENT_OTHER);
            authorizeError.platformErrorMsg = GSDK_CLIENT_OTHER_MESSAGE;
            authCallback.onError(authorizeError);
        }
        moduleApiMonitor.onApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "sendAuth", new String[]{"android.app.Activity", "java.util.Map", "com.bytedance.sdk.account.platform.base.AuthorizeCallback"}, "com.bytedance.sdk.account.platform.base.ActivityResultHandler");
        return handler;
    }

    @Override
    public boolean isParamsConfigured() {
        moduleApiMonitor.onApiEnter("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "isParamsConfigured", new String[]{}, "boolean");
        // True exactly when Platform.Google holds a non-empty platform id, which init sets from
        // the account auth config.
        boolean ret = !TextUtils.isEmpty(Platform.Google.getPlatformId());
        moduleApiMonitor.onApiExit("account:impl:platform_google", "com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService", "com.bytedance.ttgame.sdk.module.account.platform.google.GoogleAuthorizeService", "isParamsConfigured", new String[]{}, "boolean");
        return ret;
    }
}
