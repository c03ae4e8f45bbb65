/*
 * Declares the history-account operations: loading the stored accounts, deleting one and logging
 * in with one, each reported asynchronously as LiveData of Resource.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

public interface UserInfoRepository {
    LiveData<Resource<List<UserInfoData>>> getHistoryAccounts();
    LiveData<Resource<UserInfoData>> deleteAccount(UserInfoData userInfoData);
    LiveData<Resource<UserInfoResponse>> loginWithAccount(UserInfoData userInfoData);
}
