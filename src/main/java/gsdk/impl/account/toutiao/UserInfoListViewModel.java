/*
 * Exposes three request streams for the history-account list: reloading the history, deleting an
 * account and logging in with one. Each input is a MutableLiveData whose changes are switch-mapped
 * onto a UserInfoRepository call, so a new input replaces the previous request's source. History
 * and login results go through LiveDataUtils.switchMap into a MediatorSingleLiveEvent, while the
 * delete result uses Transformations.switchMap.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

public class UserInfoListViewModel extends ViewModel {

    /**
     * Untyped because only its change notifications matter. reloadHistory sets null each time, and
     * requestHistory ignores the value, so every call triggers a new history load.
     */
    private final MutableLiveData reloadTrigger = new MutableLiveData();

    private MediatorSingleLiveEvent historyResult;

    private final MutableLiveData<UserInfoData> deleteInput = new MutableLiveData<>();

    private LiveData deleteResult;

    private final MutableLiveData<Long> timeInput = new MutableLiveData<>();

    private final MutableLiveData<UserInfoData> loginInput = new MutableLiveData<>();

    private MediatorSingleLiveEvent loginResult;

    public UserInfoListViewModel(UserInfoRepository userInfoRepository) {
        historyResult = LiveDataUtils.switchMap(reloadTrigger, triger -> requestHistory(userInfoRepository, triger));
        deleteResult = Transformations.switchMap(deleteInput, userInfoData -> requestDelete(userInfoRepository, userInfoData));
        loginResult = LiveDataUtils.switchMap(loginInput, userInfoData -> requestLogin(userInfoRepository, userInfoData));
    }

    private static LiveData requestHistory(UserInfoRepository userInfoRepository, Object triger) {
        return userInfoRepository.getHistoryAccounts();
    }

    private static LiveData requestDelete(UserInfoRepository userInfoRepository, UserInfoData userInfoData) {
        // A null submission maps to EmptyLiveData instead of reaching the repository.
        if (userInfoData == null) {
            return EmptyLiveData.create();
        }
        return userInfoRepository.deleteAccount(userInfoData);
    }

    private static LiveData requestLogin(UserInfoRepository userInfoRepository, UserInfoData userInfoData) {
        if (userInfoData == null) {
            return EmptyLiveData.create();
        }
        return userInfoRepository.loginWithAccount(userInfoData);
    }

    public void reloadHistory() {
        reloadTrigger.setValue(null);
    }

    /**
     * The raw mediator fields are returned under typed signatures; those types rest on what the
     * repository methods produce.
     */
    public MediatorSingleLiveEvent<Resource<List<UserInfoData>>> getHistoryResult() {
        return historyResult;
    }

    public void submitDelete(UserInfoData userInfoData) {
        deleteInput.setValue(userInfoData);
    }

    public LiveData<Resource<UserInfoData>> getDeleteResult() {
        return deleteResult;
    }

    public void submitLogin(UserInfoData userInfoData) {
        loginInput.setValue(userInfoData);
    }

    public MediatorSingleLiveEvent<Resource<UserInfoResponse>> getLoginResult() {
        return loginResult;
    }
}
