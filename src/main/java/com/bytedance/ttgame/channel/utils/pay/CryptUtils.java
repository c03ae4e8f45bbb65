package com.bytedance.ttgame.channel.utils.pay;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the pay requests to the game server: HMAC-SHA256 over the sorted "key=value" pairs joined
 * by "&", keyed with the app id, in lower-case hex. initTpsClient sets the key up once.
 */
public class CryptUtils {
    private static volatile SecretKeySpec sKey;

    public static void initTpsClient() {
        if (sKey == null) {
            String appId = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId;
            sKey = new SecretKeySpec(appId.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
        }
    }

    public static String sign(Map<String, String> params) throws Exception {
        initTpsClient();
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(sKey);
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
