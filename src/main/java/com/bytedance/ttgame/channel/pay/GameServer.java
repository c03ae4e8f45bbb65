/*
 * Signs a form with CryptUtils and posts it to the gsdk host from the SDK config plus the given
 * path. The work runs on executor 3 of IMainInternalService, and a JSONObject is always handed
 * back on the main thread. Any exception, whether from signing, host lookup, the network or a
 * reply that isn't JSON, becomes an answer with code NETWORK_ERROR and the exception text as its
 * message. Answer callbacks therefore read success and failure the same way.
 */
package com.bytedance.ttgame.channel.pay;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.channel.utils.pay.CryptUtils;
import com.bytedance.ttgame.core.SdkConfigFile;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.INetService;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The game server's pay endpoints (host "gsdk" of the SDK config): a signed form posted off the
 * main thread, its JSON answer (or the failure as code -133001) handed back on the main thread.
 */
final class GameServer {
    static final int NETWORK_ERROR = -133001;

    interface Answer {
        void onAnswer(JSONObject answer);
    }

    private GameServer() {
    }

    static void post(String path, Map<String, String> form, Answer answer) {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        main.getExecutor(3).execute(() -> {
            JSONObject result;
            try {
                // The signature is computed over the form before sign is in it and is then added
                // to that same map. The caller's map is changed, so it must be mutable.
                form.put("sign", CryptUtils.sign(form));
                List<Pair<String, String>> pairs = new ArrayList<>();
                for (Map.Entry<String, String> entry : form.entrySet()) {
                    pairs.add(new Pair<>(entry.getKey(), entry.getValue()));
                }
                String url = SdkConfigFile.host(main.getSdkConfig().rawConfig, "gsdk") + path;
                result = new JSONObject(ModuleManager.INSTANCE.getService(INetService.class)
                        .newTTLogNetworkClient(main.getAppContext()).post(url, pairs, null));
            } catch (Exception e) {
                result = new JSONObject();
                try {
                    result.put("code", NETWORK_ERROR).put("message", String.valueOf(e));
                } catch (Exception ignored) {
                }
            }
            // Copied to an effectively final local so the lambda can capture it.
            JSONObject done = result;
            // A new main-looper Handler is made for each answer, so the Answer runs on the main
            // thread even when the work failed.
            new Handler(Looper.getMainLooper()).post(() -> answer.onAnswer(done));
        });
    }
}
