package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

/**
 * Logs a stored account in again, through the i18n or the CN login.
 */
public interface LoginSource {
    LiveData<Resource<UserInfoResponse>> loginI18n(UserInfoData userInfoData);

    LiveData<Resource<UserInfoResponse>> loginCn(UserInfoData userInfoData);
}
