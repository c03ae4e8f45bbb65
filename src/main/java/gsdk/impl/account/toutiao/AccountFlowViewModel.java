/*
 * Backs the login screen with two things. One is its LiveData of the last UserInfoResponse, which
 * callers read through getUserInfoLiveData. The other is the history list and re-login requests,
 * which go straight to the repository passed in. Each call returns the repository's own LiveData,
 * and the view model caches neither.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

import java.util.List;

/**
 * The login screen's accounts (the history, logging one in again) and the outcome of the last
 * login that screen handed on.
 */
public class AccountFlowViewModel extends ViewModel {
    private final AccountRepository accountRepository;
    private final MutableLiveData<UserInfoResponse> userInfoLiveData = new MutableLiveData<>();

    public AccountFlowViewModel(AccountRepository accountRepository) {
        this.accountRepository = accountRepository;
    }

    /**
     * The mutable object itself is returned, so the screen can post to it; nothing in this class
     * sets a value.
     */
    public MutableLiveData<UserInfoResponse> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public LiveData<Resource<List<UserInfoData>>> getHistoryAccounts() {
        return accountRepository.getHistoryAccounts();
    }

    public LiveData<Resource<UserInfoResponse>> loginWithAccount(UserInfoData userInfoData) {
        return accountRepository.loginWithAccount(userInfoData);
    }
}
