// Stands in for the captcha SDK's config: the app and device the check is for, its region and challenge code.
package com.bytedance.bdturing;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class c {
    /** The verify server's region. */
    public enum b {
        REGION_CHINA, REGION_SINGAPOER, REGION_USA_EAST
    }

    final Context context;
    final Map<String, String> params;
    final b region;
    int challengeCode;

    private c(Context context, Map<String, String> params, b region) {
        this.context = context;
        this.params = params;
        this.region = region;
    }

    public void setChallengeCode(int challengeCode) {
        this.challengeCode = challengeCode;
    }

    /** Builds a config from the app's and the device's values. */
    public static class a_2 {
        private final Map<String, String> params = new LinkedHashMap<>();
        private b region = b.REGION_CHINA;

        public a_2 appId(String value) {
            params.put("aid", value);
            return this;
        }

        public a_2 appName(String value) {
            params.put("app_name", value);
            return this;
        }

        public a_2 appVersion(String value) {
            params.put("app_version", value);
            return this;
        }

        public a_2 language(String value) {
            params.put("language", value);
            return this;
        }

        public a_2 channel(String value) {
            params.put("channel", value);
            return this;
        }

        public a_2 deviceId(String value) {
            params.put("device_id", value);
            return this;
        }

        public a_2 installId(String value) {
            params.put("install_id", value);
            return this;
        }

        public a_2 regionType(b value) {
            region = value;
            return this;
        }

        public c build(Context context) {
            return new c(context.getApplicationContext(), new LinkedHashMap<>(params), region);
        }
    }
}
