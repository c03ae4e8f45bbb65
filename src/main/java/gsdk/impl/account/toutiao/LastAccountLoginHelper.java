package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;

/**
 * Logs in again, without UI, with the account the device logged in with last (the newest one of
 * the history), whether auto login is on or not.
 */
public final class LastAccountLoginHelper {
    private static final LastAccountLoginHelper INSTANCE = new LastAccountLoginHelper();

    private LastAccountLoginHelper() {
    }

    public static LastAccountLoginHelper getInstance() {
        return INSTANCE;
    }

    public void login(ICallback<TTUserInfoResult> callback) {
        new AccountLoginFlow().loginNewest(callback, false);
    }
}
