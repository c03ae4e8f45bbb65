/*
 * Each request type is a MutableLiveData of parameters mapped by switchMap onto a repository call.
 * Setting the parameters starts the request, and the matching resource LiveData carries its
 * progress and result. The result LiveData are plain holders the screens write and read to pass
 * outcomes between them; nothing here writes them.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.HashMap;

/**
 * The account screens' requests (bind, unbind, forced rebind) with their results, the outcome each
 * screen publishes to the others, and the account a switch moved to.
 */
public class AccountViewModel extends ViewModel {
    /**
     * One repository per view model, shared by all three request streams.
     */
    private final AccountManagementRepository repository = new AccountManagementRepositoryImpl();

    private final MutableLiveData<HashMap<String, Object>> bindInput = new MutableLiveData<>();
    private final MutableLiveData<HashMap<String, Object>> unbindInput = new MutableLiveData<>();
    private final MutableLiveData<HashMap<String, Object>> forceRebindInput = new MutableLiveData<>();
    /**
     * switchMap only calls the repository while the resource LiveData has an active observer, and
     * a new input drops the previous request's source, so only the latest request's updates
     * arrive.
     */
    private final LiveData<Resource<UserInfoResponse>> bindResource =
            Transformations.switchMap(bindInput, repository::bindOrChangeBind2);
    private final LiveData<Resource<UserInfoResponse>> unbindResource =
            Transformations.switchMap(unbindInput, repository::unBind2);
    /**
     * Uses the same repository call as bind but a separate stream, so bind observers do not see a
     * forced rebind.
     */
    private final LiveData<Resource<UserInfoResponse>> forceRebindResource =
            Transformations.switchMap(forceRebindInput, repository::bindOrChangeBind2);

    private final MutableLiveData<UserInfoResponse> bindResult = new MutableLiveData<>();
    private final MutableLiveData<UserInfoResponse> unbindResult = new MutableLiveData<>();
    private final MutableLiveData<UserInfoResponse> rebindResult = new MutableLiveData<>();
    private final MutableLiveData<UserInfoData> switchedAccount = new MutableLiveData<>();

    public void bind(HashMap<String, Object> params) {
        // setValue must be called on the main thread; from another thread it throws.
        bindInput.setValue(params);
    }

    public void unbind(HashMap<String, Object> params) {
        unbindInput.setValue(params);
    }

    public void forceRebind(HashMap<String, Object> params) {
        forceRebindInput.setValue(params);
    }

    public LiveData<Resource<UserInfoResponse>> getBindResource() {
        return bindResource;
    }

    public LiveData<Resource<UserInfoResponse>> getUnbindResource() {
        return unbindResource;
    }

    public LiveData<Resource<UserInfoResponse>> getForceRebindResource() {
        return forceRebindResource;
    }

    public MutableLiveData<UserInfoResponse> getBindResult() {
        return bindResult;
    }

    public MutableLiveData<UserInfoResponse> getUnbindResult() {
        return unbindResult;
    }

    public MutableLiveData<UserInfoResponse> getRebindResult() {
        return rebindResult;
    }

    /** The passport session moved to this account: the screen that started the switch logs in with it. */
    public void onAccountSwitched(UserInfoData userInfoData) {
        // An observer that subscribes later still receives this account, since LiveData keeps the
        // latest value.
        switchedAccount.setValue(userInfoData);
    }

    public LiveData<UserInfoData> getSwitchedAccount() {
        return switchedAccount;
    }
}
