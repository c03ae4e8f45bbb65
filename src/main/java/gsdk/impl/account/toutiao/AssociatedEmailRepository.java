/*
 * Declares the two network calls of email association: requesting a verification code for an
 * email, and binding with the code the user received.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.LiveData;

import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;

public interface AssociatedEmailRepository {

    LiveData<Resource<UserInfoResponse>> sendEmailCode2(String email);
    LiveData<Resource<UserInfoResponse>> bindEmail2(String code);

}
