package gsdk.impl.account.toutiao;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

/**
 * The account server's error codes that the flows branch on, and the answer and toast of a
 * request that got no answer (-3000, the network error text).
 */
public final class ErrorResponseFactory {
    /** The stored game token is no longer valid: the user signs in with the platform again. */
    public static final int CODE_TOKEN_EXPIRED = -1001;
    /** The request carried no passport session: the user signs in with the platform again. */
    public static final int CODE_NOT_LOGGED_IN = -1002;
    /** The platform account has no game user yet and may take over the device's guest. */
    public static final int CODE_CAN_BIND_VISITOR = -1003;
    public static final int CODE_NETWORK_ERROR = -3000;
    /** No user is logged in, or no stored account to log in with. */
    public static final int CODE_NO_ACCOUNT = -109800;

    private ErrorResponseFactory() {
    }

    public static boolean isRedirectCode(int code) {
        return code == CODE_TOKEN_EXPIRED || code == CODE_NOT_LOGGED_IN;
    }

    public static boolean isBindVisitorCode(int code) {
        return code == CODE_CAN_BIND_VISITOR;
    }

    public static UserInfoResponse networkErrorResponse() {
        return new UserInfoResponse(CODE_NETWORK_ERROR, networkErrorText());
    }

    public static void showNetworkError(Activity activity) {
        if (activity != null) {
            GAccountToast.newBuilder(activity, networkErrorText());
        }
    }

    private static String networkErrorText() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()
                .getString(R.string.gsdk_account_network_error);
    }
}
