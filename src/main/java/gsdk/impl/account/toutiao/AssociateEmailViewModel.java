/*
 * Holds the email-association screen state. Setting an email input starts a send-code request, and
 * setting a code input starts a bind request, through the repository; each result is exposed as
 * LiveData of Resource<UserInfoResponse>. Both results use switchMap, so a new input replaces the
 * previous request's source. No request runs until its result LiveData is observed and an input
 * has been set.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public class AssociateEmailViewModel extends ViewModel {

    private MutableLiveData<String> emailInput = new MutableLiveData<>();
    private LiveData<Resource<UserInfoResponse>> sendCodeResult;

    private MutableLiveData<String> codeInput = new MutableLiveData<>();
    private LiveData<Resource<UserInfoResponse>> bindResult;

    public AssociateEmailViewModel(AssociatedEmailRepository associatedEmailRepository) {
        // Each setValue, even with the same email or code, starts a new repository call, because
        // every call returns a fresh LiveData.
        sendCodeResult = Transformations.switchMap(emailInput, email -> requestSendCode(associatedEmailRepository, email));
        bindResult = Transformations.switchMap(codeInput, code -> requestBind(associatedEmailRepository, code));
    }

    private static LiveData requestSendCode(AssociatedEmailRepository associatedEmailRepository, String input) {
        return associatedEmailRepository.sendEmailCode2(input);
    }

    private static LiveData requestBind(AssociatedEmailRepository associatedEmailRepository, String input) {
        return associatedEmailRepository.bindEmail2(input);
    }

    public void setEmailInput(String email) {
        emailInput.setValue(email);
    }

    public LiveData<Resource<UserInfoResponse>> getSendCodeResult() {
        return sendCodeResult;
    }

    public void setCodeInput(String code) {
        codeInput.setValue(code);
    }

    public LiveData<Resource<UserInfoResponse>> getBindResult() {
        return bindResult;
    }

}
