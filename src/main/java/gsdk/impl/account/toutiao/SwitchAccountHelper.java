package gsdk.impl.account.toutiao;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.bytedance.common.utility.k;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.ss.android.account.AccountSdkInit;
import com.ss.android.token.TokenManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Switches the passport session to another passport user of this device. A success keeps the new
 * session's token; the answer, or an error when none came, reaches the callback on the main
 * thread.
 */
public final class SwitchAccountHelper {
    public interface SwitchAccountCallback {
        void onResult(Resource<TTSwitchAccountResponse> response);
    }

    private SwitchAccountHelper() {
    }

    public static void switchAccount(final long passportUserId, final SwitchAccountCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3).execute(() -> {
            Resource<TTSwitchAccountResponse> result;
            try {
                Map<String, String> headers = new HashMap<>();
                String token = TokenManager.getToken();
                if (token != null && !token.isEmpty()) {
                    headers.put("X-Tt-Token", token);
                }
                k.a_2 reason = new k.a_2();
                reason.addCommonParams = true;
                String body = k.getDefault().post(AccountSdkInit.host() + "/passport/account/switch/",
                        Collections.singletonList(new Pair<>("user_id", String.valueOf(passportUserId))), headers, reason);
                TTSwitchAccountResponse response = GsonHolder.GSON.fromJson(body, TTSwitchAccountResponse.class);
                if (response != null && "success".equalsIgnoreCase(response.message) && response.data != null) {
                    TokenManager.setToken(response.data.token);
                }
                result = Resource.success(response);
            } catch (Exception e) {
                result = Resource.error(e.getMessage(), null);
            }
            final Resource<TTSwitchAccountResponse> answer = result;
            main.post(() -> callback.onResult(answer));
        });
    }
}
