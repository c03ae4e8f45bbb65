package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;

/**
 * The third-party authorization the account screens use (AccountServiceHolder hands out the one
 * instance): the platforms' setup, an authorization and its activity result.
 */
public interface AccountService {
    void init(Context context);

    void initAuth(Context context);

    void authorize(Activity activity, Platform platform, AuthCallbackHolder.AuthCallback callback, String fromTag, boolean flag);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void release();
}
