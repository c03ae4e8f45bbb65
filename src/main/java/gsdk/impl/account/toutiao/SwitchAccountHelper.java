/*
 * Asks the passport server, on a background executor, to switch to another user, then returns the
 * outcome through the main looper. switchAccount posts the target user id and parses the body with
 * the shared Gson. It stores the new token only when the message is "success" (any case) and data
 * is present. Any exception becomes an error resource that carries the exception's message.
 */
package gsdk.impl.account.toutiao;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.bytedance.sdk.account.impl.AccountApiImpl;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.ss.android.token.TokenManager;

import java.util.Collections;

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
        // The handler is created on the calling thread but bound to the main looper, so a caller
        // on any thread receives the result on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        ModuleManager.INSTANCE.getService(IMainInternalService.class).getExecutor(3).execute(() -> {
            Resource<TTSwitchAccountResponse> result;
            try {
                String body = AccountApiImpl.post("/passport/account/switch/",
                        Collections.singletonList(new Pair<>("user_id", String.valueOf(passportUserId))));
                TTSwitchAccountResponse response = GsonHolder.GSON.fromJson(body, TTSwitchAccountResponse.class);
                // A parsed response with any other message still comes back as Resource.success,
                // so callers must check message themselves; in that case the token is left
                // unchanged.
                if (response != null && "success".equalsIgnoreCase(response.message) && response.data != null) {
                    TokenManager.setToken(response.data.token);
                }
                result = Resource.success(response);
            } catch (Exception e) {
                result = Resource.error(e.getMessage(), null);
            }
            // Copied into a final local so the posted lambda can capture it.
            final Resource<TTSwitchAccountResponse> answer = result;
            main.post(() -> callback.onResult(answer));
        });
    }
}
