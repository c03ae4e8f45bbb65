/*
 * Implements AccountRepository over the local UserInfoDao and LoginRepository. History loading and
 * deletion are NetworkBoundResource instances whose shouldFetch returns false, so in the usual
 * NetworkBoundResource flow only loadFromDb supplies their data. Deletion runs on AsyncTask's
 * thread pool and clears the login flag when LatestLoginInfoManager2.isDeleteFirstUserInfo
 * reported true. Whatever the outcome, it posts the same account back. Login delegates to a new
 * LoginRepository chosen by flavor.
 */
package gsdk.impl.account.toutiao;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.net.NetworkBoundResource;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.UserInfoDao;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import java.util.List;

import timber.log.Timber;

public class UserInfoRepositoryImpl implements AccountRepository {

    /**
     * Looked up once per repository instance from the database service.
     */
    private UserInfoDao userInfoDao = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();

    private final IRetrofit retrofit =
            ModuleManager.INSTANCE.getService(IRetrofitService.class)
                    .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL);

    @Override
    public LiveData<Resource<List<UserInfoData>>> getHistoryAccounts() {
        IMainInternalService internalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return new NetworkBoundResource<List<UserInfoData>, List<UserInfoData>>(internalService.getExecutor(0)
                , internalService.getExecutor(3)) {

            @Override
            protected void saveCallResult(@NonNull List<UserInfoData> item) {
                saveHistoryAccounts(item);
            }

            // The overridden callbacks delegate to these inner hooks: saving does nothing and
            // fetching is declined.
            protected void saveHistoryAccounts(@NonNull List<UserInfoData> item) {

            }

            @Override
            protected boolean shouldFetch(@Nullable List<UserInfoData> data) {
                return shouldFetchHistoryAccounts(data);
            }

            protected boolean shouldFetchHistoryAccounts(@Nullable List<UserInfoData> data) {
                return false;
            }

            @NonNull
            @Override
            protected LiveData<List<UserInfoData>> loadFromDb() {
                // If the DAO query throws, the error is printed and a fresh MutableLiveData is
                // returned. Nothing else holds it, so it never emits.
                try {
                    return userInfoDao.getHistoryAccount();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new MutableLiveData<>();
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<List<UserInfoData>>> createCall() {
                return null;
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoData>> deleteAccount(UserInfoData userInfo) {
        IMainInternalService internalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        return new NetworkBoundResource<UserInfoData, UserInfoData>(internalService.getExecutor(0)
                , internalService.getExecutor(3)) {

            @Override
            protected void saveCallResult(@NonNull UserInfoData item) {
                saveAccount(item);
            }

            protected void saveAccount(@NonNull UserInfoData item) {

            }

            @Override
            protected boolean shouldFetch(@Nullable UserInfoData data) {
                return shouldFetchAccount(data);
            }

            protected boolean shouldFetchAccount(@Nullable UserInfoData data) {
                return false;
            }

            @NonNull
            @Override
            protected LiveData<UserInfoData> loadFromDb() {
                // The DAO work runs on AsyncTask.THREAD_POOL_EXECUTOR and reports through
                // postValue, which delivers on the main thread. The LiveData is returned empty and
                // filled later.
                MutableLiveData data = new MutableLiveData();
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This check must run before the delete, since it queries the DAO
                            // about the same account that the delete then removes.
                            boolean isDeleteCurrentLoginData =
                                    LatestLoginInfoManager2.isDeleteFirstUserInfo(userInfoDao, userInfo);
                            // A positive count from deleteAccount counts as success, and only then
                            // is the login flag cleared. Both branches post the same userInfo, so
                            // the value alone does not distinguish success from failure.
                            if (userInfoDao.deleteAccount(userInfo) > 0) {
                                //delete success
                                if (isDeleteCurrentLoginData) {
                                    LatestLoginInfoManager2.setGsdkAccountIsLogin(false);
                                }
                                data.postValue(userInfo);
                            } else {
                                //delete failed
                                data.postValue(userInfo);
                            }
                        } catch (Exception e) {
                            // On an exception the same userInfo is posted, as when the delete
                            // fails.
                            e.printStackTrace();
                            Timber.tag("gsdk").e(e);
                            data.postValue(userInfo);
                        }
                    }
                });
                return data;
            }

            @NonNull
            @Override
            protected LiveData<ApiResponse<UserInfoData>> createCall() {
                return null;
            }
        }.asLiveData();
    }

    @Override
    public LiveData<Resource<UserInfoResponse>> loginWithAccount(UserInfoData userInfoData) {
        // A new LoginRepository is created per call; non-CN flavors use loginI18n and the CN
        // flavor uses loginCn.
        if (!FlavorUtilKt.isCnFlavor()) {
            return new LoginRepository().loginI18n(userInfoData);
        } else {
            return new LoginRepository().loginCn(userInfoData);
        }
    }


}
