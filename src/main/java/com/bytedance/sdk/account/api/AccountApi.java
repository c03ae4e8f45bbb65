package com.bytedance.sdk.account.api;

import android.content.Context;

import com.bytedance.sdk.account.ApiCallback;
import com.bytedance.sdk.account.api.call.a_2;
import com.bytedance.sdk.account.api.call.h;
import com.bytedance.sdk.account.api.callback.ak;
import com.bytedance.sdk.account.api.callback.o;
import com.bytedance.sdk.account.api.callback.vcd.VcdBaseResultCallback;
import com.bytedance.sdk.account.mobile.thread.call.ForceBindCallback;
import com.bytedance.sdk.account.mobile.thread.call.f;
import com.bytedance.sdk.account.mobile.thread.call.i;

import java.util.Map;

/**
 * The passport's calls. Each runs off the main thread and answers its callback on the main
 * thread; passwords and emails travel XOR-mixed (mix_mode 1).
 */
public interface AccountApi {

    void loginWithEmail(String email, String password, String captcha, f callback);

    /** Sends a code of the type (1 register, 4 password change) to the email. */
    void emailSendCode(String email, String captcha, String password, int type, int emailLogicType, String nextUrl, Map<String, String> extra, i callback);

    /** Checks the code and creates the account (the extra holds the mixed password). */
    void emailRegisterVerify(String email, String code, int type, Map<String, String> extra, String nextUrl, com.bytedance.sdk.account.mobile.thread.call.h callback);

    /** Checks the code; the result holds the ticket that a password reset takes. */
    void emailCheckCode(String email, String code, int type, String nextUrl, Map<String, String> extra, o callback);

    void emailTicketResetPassword(String password, String ticket, String captcha, Map<String, String> extra, ak callback);

    void logout(String logoutScene, Map<String, String> extra, a_2 callback);

    /** Binds the visitor account of this device to the user logged in. */
    void bindVisitorAccount(VcdBaseResultCallback callback);

    void ssoWithAccessTokenLogin(String platform, String platformAppId, String accessToken, String secret, long expiresIn, Map<String, String> extra, ApiCallback<h> callback);

    void ssoWithAccessTokenLogin(String platform, String platformAppId, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback<h> callback);

    void ssoWithAccessTokenLogin(Context context, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback<h> callback);

    void ssoWithAccessTokenBind(String platform, String platformAppId, String accessToken, String secret, long expiresIn, Map<String, String> extra, ApiCallback<h> callback);

    void ssoWithAccessTokenBind(String platform, String platformAppId, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback<h> callback);

    void ssoWithAccessTokenBind(Context context, String platform, String accessToken, long expiresIn, Map<String, String> extra, ApiCallback<h> callback);

    /** Logs in with a carrier's one-tap token, binding the number to the account. */
    void oneForceBindLogin(String accessToken, String netType, String source, int loginType, String carrierAppId, Map<String, String> extra, ForceBindCallback callback);
}
