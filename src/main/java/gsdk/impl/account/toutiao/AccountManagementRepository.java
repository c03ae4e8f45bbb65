/*
 * Contract for two account-binding network calls, bind-or-change-bind and unbind; each takes a
 * parameter map and returns LiveData carrying a Resource-wrapped UserInfoResponse.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

public interface AccountManagementRepository {
    LiveData<Resource<UserInfoResponse>> bindOrChangeBind2(HashMap<String, Object> params);

    LiveData<Resource<UserInfoResponse>> unBind2(HashMap<String, Object> params);
}
