/*
 * Runs the cloud-game login request and turns its outcome into SDK state and a login status event.
 * login builds a network-only resource whose call sends the configured login id and UI flag to the
 * CN or non-CN endpoint. It observes that resource forever and hands each emission to
 * handleLoginResource. handleLoginResource routes a SUCCESS body with code 0 to
 * LoginCallback.onLoginSuccess, routes any other code or an ERROR status to onLoginFailure, and
 * ignores the rest. The callbacks set or clear the stored user id and token, refresh app log
 * headers, set the current user, post a LoginStatusEvent on the default EventBus and update the
 * is_auto_login preference.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkOnlyBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.api.AccountApi;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class LoginHelper {
    /**
     * Timber tag for the debug lines written while handling the login response.
     */
    private static String LOGIN_TAG = "gsdk_login_cloud_game";

    /**
     * Applies a login outcome to shared SDK state. Both paths post a LoginStatusEvent with type 6
     * so subscribers on the default EventBus learn the result.
     */
    public static class LoginCallback implements AuthCallbackHolder {
        @Override
        public void onLoginSuccess(@NotNull UserInfoResponse resource) {
            // Only code 0 with non-null data changes anything. Otherwise the method returns
            // without posting an event or touching the auto-login flag.
            if (resource.code == 0 && resource.data != null) {
                UserInfoData data = resource.data;
                //登录成功后更新客户端的userId和token
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(data.userId);
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setTtToken(data.token);
                //app log header更新
                ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
                // The current user has to be set before result.data reads it back from
                // UserInfoManager.
                UserInfoManager.getInstance().setCurrentUserInfo(UserInfoManager.getInstance().toTTUserInfo(data));
                TTUserInfoResult result = new TTUserInfoResult();
                result.data = UserInfoManager.getInstance().getCurrentUserInfo();
                // On this path the error carries code 0 and the server message.
                GSDKError error = new GSDKError(resource.code,resource.message);
                result.gsdkError=error;
                LoginStatusEvent event = new LoginStatusEvent(result, 6);
                EventBus.getDefault().post(event);
                // Sets is_auto_login to true; onLoginFailure sets it to false.
                SpUtil.setSharedPreferences("is_auto_login",true,ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            }
        }

        @Override
        public void onLoginFailure(int code, @NotNull String errorMessage, @NotNull String reportName) {
            // Wraps the failure code and message in a fresh response so the GSDKError is built the
            // same way as on success. Its data comes from this new object, not from a server
            // reply.
            UserInfoResponse resource = new UserInfoResponse();
            resource.code=code;
            resource.message=errorMessage;
            SpUtil.setSharedPreferences("is_auto_login",false,ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            UserInfoData data = resource.data;
            // With data present, the id and token are stored as on success; otherwise the stored
            // user info is reset.
            if (data != null) {
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setsUserId(data.userId);
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setTtToken(data.token);
            } else {
                ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).resetUserInfo();
            }
            ModuleManager.INSTANCE.getService(IMainInternalService.class).appLogUpdateCustomHeaders();
            // toTTUserInfo receives data as it stands, which may be null here. Its result becomes
            // the current user carried by the event.
            UserInfoManager.getInstance().setCurrentUserInfo(UserInfoManager.getInstance().toTTUserInfo(data));
            TTUserInfoResult result = new TTUserInfoResult();
            result.data = UserInfoManager.getInstance().getCurrentUserInfo();
            GSDKError error = new GSDKError(resource.code,resource.message);
            result.gsdkError=error;
            LoginStatusEvent event = new LoginStatusEvent(result, 6);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Each call builds a new request resource and observes it with observeForever, which needs no
     * lifecycle owner. Every emitted resource is passed to handleLoginResource with one shared
     * LoginCallback.
     */
    public static void login() {
        LoginCallback callback = new LoginCallback();
        final NetworkOnlyBoundResource<UserInfoResponse> resource =
                new NetworkOnlyBoundResource<UserInfoResponse>() {
                    @Override
                    protected LiveData<ApiResponse<UserInfoResponse>> createCall() {
                        // A new Retrofit instance for the BSDK server URL is created each time the
                        // call is made.
                        AccountApi api = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                                .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
                                .create(AccountApi.class);
                        HashMap<String,Object> params = new HashMap();
                        params.put("login_id",ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
                        params.put("ui_flag",ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUiFlag());
                        // CN flavor builds call loginCn and all others call login; both get the
                        // same params and a first argument of true.
                        if (FlavorUtilKt.isCnFlavor()){

                            return api.loginCn(true,params);
                        }else{
                            return api.login(true,params);
                        }
                    }
                };
        resource.asLiveData().observeForever(r -> {
            handleLoginResource(callback,r);
        });
    }

    /**
     * A SUCCESS resource without data is ignored. Statuses other than SUCCESS and ERROR are
     * ignored as well.
     */
    private static void handleLoginResource(AuthCallbackHolder callback,Resource<UserInfoResponse> resource){
        UserInfoResponse response = resource == null ? null : resource.data;
        // The network error string is loaded before the status is known, and only the ERROR branch
        // uses it.
        String defaultErrorMessage = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .getAppContext()
                .getResources()
                .getString(R.string.gsdk_account_network_error);
        if(resource == null) {
            return ;
        }
        switch (resource.status) {
            case SUCCESS:
                if (response == null) {
                    break;
                }
                // Code 0 counts as success. For example, a SUCCESS body with code 1 goes to
                // onLoginFailure with code 1, its message and report name "1".
                if (response.code == 0) {
                    UserInfoData data = response.data;
                    UserInfoData localData=new UserInfoData();
                    UserInfoManager.getInstance().copyUserInfo(data,localData);
                    // The server data is saved through LocalAccountSaver before the callback runs.
                    new LocalAccountSaver().save(data);
                    response.data=data;
                    Timber.tag(LOGIN_TAG).d("onLoginSuccess: passport token授权登录成功");
                    callback.onLoginSuccess(response);
                }else{
                    Timber.tag(LOGIN_TAG).d("onLoginSuccess: passport token授权登录失败");
                    callback.onLoginFailure(response.code,response.message,String.valueOf(response.code));
                }
                break;
                case ERROR:
                    // A transport error always reports code -103001 with the localized network
                    // error message and report name "-3000", whatever the response held.
                    callback.onLoginFailure(-103001,defaultErrorMessage,String.valueOf(-3000));
                    break;
            default:
                break;
        }
    }

}
