/*
 * Puts Firebase Analytics and Remote Config behind the SDK's firebase service interface. init
 * starts Firebase and sends the app instance id to the main service's log once the library hands
 * it back. After a Remote Config fetch-and-activate, it also logs each event whose switch reads
 * true. The public calls log analytics events, read Remote Config values and set their defaults,
 * each bracketed by a ModuleApiMonitor enter and exit with the same identifying strings. A pay
 * event waits for the "firebase_coefficient" setting from the cache service and is sent at most
 * once per call, with its amount scaled by that setting.
 */
package com.bytedance.ttgame.module.firebase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor;
import com.bytedance.ttgame.module.firebase.api.IFirebaseService;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class FirebaseService implements IFirebaseService {
    public static final String TAG = "FirebaseService";
    /**
     * Remote Config boolean keys paired with the analytics events logged when they read true. Both
     * pairs are checked after each successful fetch in sendFirebasePrediction.
     */
    public static final String REMOTE_CONFIG_CHURN_EVENT = "gsdk_prediction_churn_event";
    public static final String REMOTE_CONFIG_CHURN_KEY =  "gsdk_prediction_churn_key";
    public static final String REMOTE_CONFIG_SPEND_EVENT = "gsdk_prediction_spend_event";
    public static final String REMOTE_CONFIG_SPEND_KEY =  "gsdk_prediction_spend_key";
    /**
     * Key of an optional object in the SDK raw config that maps extra Remote Config boolean keys
     * to event names.
     */
    public static final String CONFIG_EXTENSION =  "gsdk_prediction_extension";
    private static final String SETTINGS_ID = "firebase_coefficient";
    /**
     * Holds the last setting value read by a pay-event listener, written from inside that
     * listener.
     */
    private double coefficient;
    /**
     * Every public method passes this the same service, interface, class, method, parameter-type
     * and return-type strings on enter and on exit.
     */
    public final ModuleApiMonitor moduleApiMonitor = new ModuleApiMonitor();

    public void init(Context context, SdkConfig config) {
        // initializeApp gets the application context, which lives as long as the process, rather
        // than the context passed in.
        FirebaseApp.initializeApp(context.getApplicationContext());
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The id arrives asynchronously, and a failed task or a null result sends nothing.
        firebaseAnalytics.getAppInstanceId().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                String id = task.getResult();
                //app_instance_id
                sendAppInstanceId(id);
            }
        });
        // optJSONObject yields null when the key is absent or not an object, and
        // sendFirebasePrediction accepts null.
        JSONObject extensionConfig = config.rawConfig.optJSONObject(CONFIG_EXTENSION);
        sendFirebasePrediction(context, extensionConfig);

    }

    /**
     * Fetches and activates Remote Config, then in the completion callback logs, with an empty
     * Bundle, each event whose boolean switch reads true. A failed fetch logs an error and logs no
     * events.
     */
    private void sendFirebasePrediction(Context context, JSONObject extensionConfig) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetchAndActivate().addOnCompleteListener(
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (!task.isSuccessful()) {
                            Timber.e("get firebase remote config failed");
                            return;
                        }
                        if (remoteConfig.getBoolean(REMOTE_CONFIG_CHURN_KEY)) {
                            FirebaseAnalytics.getInstance(context).logEvent(REMOTE_CONFIG_CHURN_EVENT, new Bundle());
                        }
                        if (remoteConfig.getBoolean(REMOTE_CONFIG_SPEND_KEY)) {
                            FirebaseAnalytics.getInstance(context).logEvent(REMOTE_CONFIG_SPEND_EVENT, new Bundle());
                        }
                        if (extensionConfig != null) {
                            // Each key of the extension object is a Remote Config key, and its
                            // value is the event name. For example, {"k1": "ev1"} logs ev1 only
                            // when k1 reads true.
                            Iterator<String> it = extensionConfig.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                String event = extensionConfig.optString(key);
                                if (remoteConfig.getBoolean(key)) {
                                    FirebaseAnalytics.getInstance(context).logEvent(event, new Bundle());
                                }
                            }
                        }
                        //test
                        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                        // Debug builds only: logs the event named by gsdk_test_key, or
                        // gsdk_test_value when that key reads empty or is unset. The main service
                        // must be registered, since it is used without a null check.
                        if (mainService.isDebug()) {
                            String testKey = remoteConfig.getString("gsdk_test_key");
                            if (TextUtils.isEmpty(testKey)) {
                                testKey = "gsdk_test_value";
                            }
                            Timber.d("gsdk_firebase_test" + ":" + testKey);
                            FirebaseAnalytics.getInstance(context).logEvent(testKey, new Bundle());
                        }
                    }
                }
        );
    }

    @Override
    public void sendAnalyticsEvent(Context context, String event, Bundle bundle) {
        moduleApiMonitor.onApiEnter(
                "firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "sendAnalyticsEvent",
                new String[]{"android.content.Context", "java.lang.String", "android.os.Bundle"},
                "void");
        if (bundle.isEmpty()) {
            // The exit call is repeated before the early return so that each enter has a matching
            // exit.
            moduleApiMonitor.onApiExit(
                    "firebase:impl:DEFAULT",
                    "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                    "com.bytedance.ttgame.module.firebase.FirebaseService",
                    "sendAnalyticsEvent",
                    new String[]{"android.content.Context", "java.lang.String", "android.os.Bundle"},
                    "void");
            return;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(event, bundle);
        moduleApiMonitor.onApiExit(
                "firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "sendAnalyticsEvent",
                new String[]{"android.content.Context", "java.lang.String", "android.os.Bundle"},
                "void");
    }

    @Override
    public void sendPayAnalyticsEvent(Context context, String event, float amount, String currency) {
        moduleApiMonitor.onApiEnter(
                "firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "sendPayAnalyticsEvent",
                new String[]{"android.content.Context", "java.lang.String", "float", "java.lang.String"},
                "void");
        // The pay event is sent by the listener for the "firebase_coefficient" setting, told at
        // once and on each settings update. Each call registers a listener that captures this
        // call's event, amount and currency, and sends it once.
        ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
        if (cacheService != null) {
            // sent belongs to this one call, so a later settings update cannot make the same call
            // send its event a second time.
            AtomicBoolean sent = new AtomicBoolean();
            cacheService.addRemoteUpdateListener(SETTINGS_ID, () -> {
                double value = cacheService.optDouble(SETTINGS_ID, 0.0);
                coefficient = value;
                // A value of 0.0, which is also the default when the setting is absent, sends
                // nothing and leaves the listener waiting for a non-zero update. With amount 9.99
                // and a setting of 0.7, the event carries a value of about 6.993, after the double
                // is cast to float.
                if (value != 0.0 && sent.compareAndSet(false, true)) {
                    sendAnalyticsEvent(context, event, constructEventParams(amount, (float) value, currency));
                }
            }, true);
        }
        moduleApiMonitor.onApiExit(
                "firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "sendPayAnalyticsEvent",
                new String[]{"android.content.Context", "java.lang.String", "float", "java.lang.String"},
                "void");
    }
    /**
     * Builds the pay event parameters: VALUE is amount times ratio in float, CURRENCY is passed
     * through, and event_timestamp is the current wall-clock time in milliseconds.
     */
    private Bundle constructEventParams(float amount, float ratio, String currency) {
        Bundle bundle = new Bundle();
        bundle.putFloat(FirebaseAnalytics.Param.VALUE, amount * ratio);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        bundle.putLong("event_timestamp", System.currentTimeMillis());
        return bundle;
    }
    /**
     * Wraps the id in a JSON object and hands it to the main service's sendLog under
     * "firebase_to_server". Any exception, including one from an unregistered service, is logged
     * under TAG and not rethrown.
     */
    private void sendAppInstanceId(String appInstanceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_instance_id", appInstanceId);
            jsonObject.put("growth_deepevent", "3");
            IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
            mainService.sendLog("firebase_to_server", jsonObject);
        } catch (Exception e) {
            Timber.tag(TAG).e(e);
        }
    }

    @Override
    public void setFirebaseRemoteConfigDefaults(JSONObject keysAndDefaults) {
        moduleApiMonitor.onApiEnter(
                "firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "setFirebaseRemoteConfigDefaults",
                new String[]{"org.json.JSONObject"},
                "void");
        Map<String, Object> defaultKeys = new HashMap<>();
        JSONArray names = keysAndDefaults.names();
        // names() is null for an empty object, and in that case an empty map is still set as the
        // defaults.
        if (names != null) {
            for (int i = 0; i < names.length(); i++) {
                try {
                    String key = names.getString(i);
                    Object value = keysAndDefaults.get(key);
                    defaultKeys.put(key, value);
                } catch (Throwable exception) {
                    // A key that cannot be read is logged at verbose level and skipped, so the
                    // remaining keys still become defaults.
                    Timber.tag(TAG).v(exception.getMessage());
                }
            }
        }
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // setDefaultsAsync returns a Task that is not awaited, so the defaults may not be in place
        // when this method returns.
        firebaseRemoteConfig.setDefaultsAsync(defaultKeys);
        moduleApiMonitor.onApiExit(
                "firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "setFirebaseRemoteConfigDefaults",
                new String[]{"org.json.JSONObject"},
                "void");

    }

    @Override
    public String getFirebaseRemoteConfigStringValueForKey(String key) {
        moduleApiMonitor.onApiEnter(
                "firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigStringValueForKey",
                new String[]{"java.lang.String"},
                "java.lang.String");
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        String value = firebaseRemoteConfig.getString(key);
        moduleApiMonitor.onApiExit(
                "firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigStringValueForKey",
                new String[]{"java.lang.String"},
                "java.lang.String");
        return value;
    }

    @Override
    public boolean getFirebaseRemoteConfigBooleanValueForKey(String key) {
        moduleApiMonitor.onApiEnter(
                "firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigBooleanValueForKey",
                new String[]{"java.lang.String"},
                "boolean");
        FirebaseRemoteConfig firebaseRemoteConfig  = FirebaseRemoteConfig.getInstance();
        boolean value = firebaseRemoteConfig.getBoolean(key);
        moduleApiMonitor.onApiExit(
                "firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigBooleanValueForKey",
                new String[]{"java.lang.String"},
                "boolean");
        return value;
    }

    @Override
    public double getFirebaseRemoteConfigDoubleValueForKey(String key) {
        moduleApiMonitor.onApiEnter(
                "firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigDoubleValueForKey",
                new String[]{"java.lang.String"},
                "double");
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        double value = firebaseRemoteConfig.getDouble(key);
        moduleApiMonitor.onApiExit(
                "firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigDoubleValueForKey",
                new String[]{"java.lang.String"},
                "double");
        return value;
    }

    @Override
    public long getFirebaseRemoteConfigLongValueForKey(String key) {
        moduleApiMonitor.onApiEnter(
                "firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigLongValueForKey",
                new String[]{"java.lang.String"},
                "long");
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        long value = firebaseRemoteConfig.getLong(key);
        moduleApiMonitor.onApiExit(
                "firebase:impl:DEFAULT",
                "com.bytedance.ttgame.module.firebase.api.IFirebaseService",
                "com.bytedance.ttgame.module.firebase.FirebaseService",
                "getFirebaseRemoteConfigLongValueForKey",
                new String[]{"java.lang.String"},
                "long");
        return value;
    }
}
