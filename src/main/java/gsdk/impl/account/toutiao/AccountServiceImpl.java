package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

/**
 * Authorizes with the platforms' authorize services (IThirdAuthorizeService by platform): the
 * platform's sign-in, then the passport login with its token, handed to the callback as the
 * authorized user without a game login (the bind that follows is the caller's).
 */
public class AccountServiceImpl implements AccountService {
    private boolean authInitialized;
    /** The authorization waiting for its answer; release() drops it, so a late answer goes nowhere. */
    private AuthCallbackHolder.AuthCallback pending;

    /** Sets the platforms up unless the account init already did. */
    @Override
    public void init(Context context) {
        if (!authInitialized) {
            initAuth(context);
        }
    }

    /** Sets up every platform whose authorize service the registry holds. */
    @Override
    public void initAuth(Context context) {
        for (Platform platform : Platform.values()) {
            IThirdAuthorizeService service = authorizeService(platform);
            if (service != null) {
                service.init(context);
            }
        }
        authInitialized = true;
    }

    @Override
    public void authorize(Activity activity, Platform platform, AuthCallbackHolder.AuthCallback callback, String fromTag, boolean flag) {
        IThirdAuthorizeService service = authorizeService(platform);
        if (service == null) {
            // the same answer as the screens give for a platform whose plugin is missing
            callback.onFailure(-105022, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()
                    .getString(R.string.gsdk_account_platform_plugin_not_installed), "");
            return;
        }
        AuthCallbackHolder.AuthCallback handler = new ThirdPartyAuthCallback() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                if (pending == this) {
                    pending = null;
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String message, String error) {
                if (pending == this) {
                    pending = null;
                    callback.onFailure(code, message, error);
                }
            }
        };
        pending = handler;
        HashMap<String, String> params = new HashMap<>();
        params.put(IThirdAuthorizeService.Param.OperationType, IThirdAuthorizeService.OperationType.Bind);
        service.sendAuth(activity, params, UserInfoManager.getInstance().createPlatformAuthWithFlag(activity, platform, handler, fromTag, flag));
    }

    /** The platforms of this build answer without an activity result: nothing waits for one. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void release() {
        pending = null;
    }

    private static IThirdAuthorizeService authorizeService(Platform platform) {
        String key = platform == null ? "" : PlatformUtils.toPlatformKey(platform.getPlatformName());
        return TextUtils.isEmpty(key) ? null : ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class, key);
    }

    private interface ThirdPartyAuthCallback extends AuthCallbackHolder.AuthCallback, LoginResultHandler.ThirdPartyAuthHandler {
    }
}
