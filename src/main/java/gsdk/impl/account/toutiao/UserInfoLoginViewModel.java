/*
 * Logs in with a stored account. Setting a UserInfoData input runs a login through the LoginSource
 * via switchMap, and the result LiveData reports it. A null input yields EmptyLiveData; otherwise
 * the CN flavor uses loginCn and every other flavor uses loginI18n.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class UserInfoLoginViewModel extends ViewModel {

    private final MutableLiveData<UserInfoData> userInfoInput = new MutableLiveData<>();

    private LiveData resultData;

    public UserInfoLoginViewModel(LoginSource loginSource) {
        // The flavor is checked on each input rather than once at construction.
        resultData = Transformations.switchMap(userInfoInput, userInfoData -> selectLoginSource(loginSource, userInfoData));
    }

    private static LiveData selectLoginSource(LoginSource loginSource, UserInfoData userInfoData) {
        if (userInfoData == null) {
            return EmptyLiveData.create();
        }
        if (!FlavorUtilKt.isCnFlavor()) {
            return loginSource.loginI18n(userInfoData);
        } else {
            return loginSource.loginCn(userInfoData);
        }
    }

    public LiveData<Resource<UserInfoResponse>> getResultData() {
        return resultData;
    }

    public void setUserInfoInput(UserInfoData userInfoData) {
        userInfoInput.setValue(userInfoData);
    }

}
