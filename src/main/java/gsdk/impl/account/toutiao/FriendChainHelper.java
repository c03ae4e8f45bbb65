/*
 * Answers two questions about the logged-in user's linked third-party accounts, and each answer
 * goes to the given callback on the calling thread. queryPermission first rejects a call when
 * there is no current user. It then grants permission when boundAccount finds a connect info of
 * the requested user type; type 6 also needs the auth config flag. showInfo looks up the same
 * bound account and turns its user type, platform id and nickname into a JSON string. Both read
 * the current user from UserInfoManager at call time and keep no state of their own.
 */
package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.toutiao.account.api.ChainPermissionResponse;
import com.bytedance.ttgame.module.account.toutiao.account.api.FriendChainInfoResponse;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current user's friend chain on a platform (by its user type): whether the game may read it
 * (the user has bound the platform; for Facebook the app also asks for the friends permission), and
 * the bound platform account (user type, platform user id, nickname) as JSON. Without a login the
 * callbacks fail with -109800.
 */
public final class FriendChainHelper {
    private FriendChainHelper() {
    }

    public static void queryPermission(int platformType, ICallback<ChainPermissionResponse> callback) {
        ChainPermissionResponse response = new ChainPermissionResponse();
        if (UserInfoManager.getInstance().getCurrentUserInfo() == null) {
            response.gsdkError = new GSDKError(ErrorResponseFactory.CODE_NO_ACCOUNT, "not logged in");
            callback.onFailed(response);
            return;
        }
        // A missing binding is not a failure here: the call succeeds and only hasPermission is
        // false.
        response.gsdkError = new GSDKError(0, "success");
        // Example: connect infos hold user types 5 and 6, and the flag is false. Asking for 6
        // gives hasPermission false, and asking for 5 gives true.
        response.hasPermission = boundAccount(platformType) != null
                && (platformType != 6 || AccountConstants.AuthConfig.facebook_friend_permission);
        callback.onSuccess(response);
    }

    public static void showInfo(int platformType, boolean displayUI, ICallback<FriendChainInfoResponse> callback) {
        FriendChainInfoResponse response = new FriendChainInfoResponse();
        TTUserInfo.ConnectInfo bound = boundAccount(platformType);
        // Both a missing current user and a missing binding end here. So a logged-out caller gets
        // "platform not bound", not the "not logged in" message of queryPermission.
        if (bound == null) {
            response.gsdkError = new GSDKError(ErrorResponseFactory.CODE_NO_ACCOUNT, "platform not bound");
            callback.onFailed(response);
            return;
        }
        try {
            // A JSONException leaves data unset, but the call below still reports success.
            response.data = new JSONObject().put("user_type", bound.user_type).put("puid", bound.userId)
                    .put("nickname", bound.nickname).toString();
        } catch (JSONException ignored) {
        }
        response.gsdkError = new GSDKError(0, "success");
        if (displayUI) {
            GAccountToast.newBuilder(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), bound.nickname);
        }
        callback.onSuccess(response);
    }

    /**
     * Scans the current user's connect infos in order and returns the first one whose user_type
     * equals platformType. A null user or a null list gives null.
     */
    private static TTUserInfo.ConnectInfo boundAccount(int platformType) {
        TTUserInfo user = UserInfoManager.getInstance().getCurrentUserInfo();
        if (user == null || user.getConnect_infos() == null) {
            return null;
        }
        for (TTUserInfo.ConnectInfo info : user.getConnect_infos()) {
            if (info.user_type == platformType) {
                return info;
            }
        }
        return null;
    }
}
