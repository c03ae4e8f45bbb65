/*
 * Holds the static parts shared by every registration. buildRequest assembles the JSON from
 * RegisterBaseConfig, RegisterConfig and the manager's own ids, and post tries the configured URLs
 * in order until one answers with both ids. The notify methods pass each outcome to the listeners,
 * the custom monitor and AppLogMonitor. Any thread may set the custom header, callbacks and
 * activity time.
 */
package com.ss.android.deviceregister.core;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.bdinstall.intf.AppTraitCallback;
import com.bytedance.common.utility.k;
import com.ss.android.common.applog.AppLogMonitor;
import com.ss.android.common.applog.NetUtil;
import com.ss.android.common.util.LogUtil;
import com.ss.android.deviceregister.ChannelProvider;
import com.ss.android.deviceregister.DeviceRegister;
import com.ss.android.deviceregister.base.RegisterBaseConfig;
import com.ss.android.deviceregister.base.RegisterLogger;
import com.ss.android.deviceregister.base.RegisterMonitor;
import com.ss.android.deviceregister.base.StorageConfig;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The register's process-wide parts: the request, its transport, and who hears of the outcome.
 */
public class RegisterCoreManager {
	/**
	 * Copy-on-write lets the worker iterate while the host adds listeners; each loop sees the list
	 * as it was when it began.
	 */
	private static final List<DeviceRegister.DeviceRegistrationListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * A Bundle is not thread-safe, so each access synchronizes on it.
	 */
	private static final Bundle customHeader = new Bundle();
	private static volatile RegisterMonitor customMonitor;
	private static volatile RegisterLogger logger;
	private static volatile ChannelProvider preInstallChannelCallback;
	private static volatile long lastActivityTime;

	public static void addCustomHeader(Bundle bundle) {
		synchronized (customHeader) {
			// Entries merge into the existing header, and a key already present takes the new
			// bundle's value.
			customHeader.putAll(bundle);
		}
	}

	public static void setCustomMonitor(RegisterMonitor monitor) {
		customMonitor = monitor;
	}

	public static void setPreInstallChannelCallback(ChannelProvider callback) {
		preInstallChannelCallback = callback;
	}

	public static void setILogDepend(RegisterLogger registerLogger) {
		logger = registerLogger;
	}

	public static void onUpdateActivityTime() {
		lastActivityTime = System.currentTimeMillis();
	}

	public static void addOnDeviceRegisterConfigUpdateListener(DeviceRegister.DeviceRegistrationListener listener) {
		// Null is ignored, and a listener already in the list is not added again.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Blocks up to 2 s while a registration started by init is still running without a device id.
	 */
	public static void tryWaitDeviceInit(Context context) {
		DeviceRegistrationManager manager = RegisterBaseConfig.getRegisterController();
		// Returns at once without a controller or once a device id is known. Otherwise the wait
		// ends when no registration is pending, so 2000 ms is only an upper bound.
		if (manager != null && TextUtils.isEmpty(manager.getDeviceId())) {
			manager.waitForRegistration(2000);
		}
	}

	static void log(String message, Throwable throwable) {
		RegisterLogger registerLogger = logger;
		if (registerLogger != null) {
			registerLogger.log(message, throwable);
		} else {
			LogUtil.d(throwable == null ? message : message + ": " + throwable);
		}
	}

	static void notifyDidLoadLocally(boolean success) {
		for (DeviceRegister.DeviceRegistrationListener listener : listeners) {
			listener.onDidLoadLocally(success);
		}
	}

	/**
	 * Changed ids go to onDeviceRegistrationInfoChanged(iid, did) first, then every outcome to
	 * onRemoteConfigUpdate, the custom monitor and the AppLog monitor.
	 */
	static void notifyRegisterResult(boolean success, boolean changed, String iid, String did, String message) {
		// Listeners hear of changed ids before onRemoteConfigUpdate, so by that call they already
		// have the new ids.
		if (changed) {
			for (DeviceRegister.DeviceRegistrationListener listener : listeners) {
				listener.onDeviceRegistrationInfoChanged(iid, did);
			}
		}
		for (DeviceRegister.DeviceRegistrationListener listener : listeners) {
			listener.onRemoteConfigUpdate(success, changed);
		}
		RegisterMonitor monitor = customMonitor;
		if (monitor != null) {
			monitor.onRegisterResult(success, message);
		}
		// A failed monitor record is logged and swallowed; if it propagated, doRegister's catch
		// would report a second outcome, this time as a failure.
		try {
			AppLogMonitor.record("device_register", new JSONObject().put("success", success).put("message", message));
		} catch (Exception e) {
			log("monitor record failed", e);
		}
	}

	/**
	 * The register request: the app's identity and the device's own identifiers.
	 */
	static JSONObject buildRequest(Context context, DeviceRegistrationManager manager, String appTrack) throws Exception {
		JSONObject header = new JSONObject();
		header.put("aid", RegisterBaseConfig.getAppId());
		header.put("package", context.getPackageName());
		header.put("app_version", RegisterBaseConfig.getAppVersion(context));
		header.put("channel", RegisterBaseConfig.getChannel());
		header.put("sdk_version", RegisterBaseConfig.getSDKVersion());
		header.put("custom_version", RegisterBaseConfig.getCustomVersion());
		header.put("sig_hash", RegisterBaseConfig.getSigHash(context));
		header.put("openudid", manager.getOpenUdid());
		header.put("clientudid", manager.getClientUDID());
		header.put("old_did", RegisterBaseConfig.getOldDeviceId());
		header.put("req_id", DeviceRegister.getRequestId());
		header.put("child_mode", manager.isChildMode() ? 1 : 0);
		header.put("tourist_mode", DeviceRegister.isTouristMode() ? 1 : 0);
		header.put("anti_cheating", RegisterConfig.isAntiCheatingSwitch() ? 1 : 0);
		header.put("app_track", appTrack);
		header.put("os", "Android");
		header.put("os_api", Build.VERSION.SDK_INT);
		// With the forbid flag on, OS version, model and brand are left out, while os and os_api
		// are still sent.
		if (!RegisterBaseConfig.isForbidReportPhoneDetailInfo()) {
			header.put("os_version", Build.VERSION.RELEASE);
			header.put("device_model", Build.MODEL);
			header.put("device_brand", Build.BRAND);
		}
		ChannelProvider preInstall = preInstallChannelCallback;
		if (preInstall != null) {
			header.put("pre_installed_channel", preInstall.getChannel(context));
		}
		AppTraitCallback trait = DeviceRegister.getAppTraitCallback();
		if (trait != null) {
			header.put("app_trait", trait.getAppTrait(context));
		}
		// 0 means onUpdateActivityTime was never called, so the key is left out rather than sent
		// as 0.
		if (lastActivityTime > 0) {
			header.put("last_activity_time", lastActivityTime);
		}
		JSONObject custom = new JSONObject();
		// Custom entries are copied under the lock into a nested "custom" object, so they cannot
		// overwrite the standard header keys.
		synchronized (customHeader) {
			for (String key : customHeader.keySet()) {
				custom.put(key, customHeader.get(key));
			}
		}
		header.put("custom", custom);
		return new JSONObject().put("magic_tag", "ss_app_log").put("header", header)
				.put("_gen_time", System.currentTimeMillis());
	}

	/**
	 * Posts the request to each URL in turn and returns the first answer that holds both ids.
	 */
	static JSONObject post(String[] urls, JSONObject request) throws IOException {
		// With no URL set, this fails before any network work, and doRegister reports the failed
		// registration.
		if (urls == null || urls.length == 0) {
			throw new IOException("no device register URL set");
		}
		byte[] body = request.toString().getBytes(StandardCharsets.UTF_8);
		IOException last = null;
		for (String url : urls) {
			try {
				JSONObject answer = postOnce(NetUtil.addCommonParams(url, true), body);
				if (!TextUtils.isEmpty(idOf(answer, "device_id")) && !TextUtils.isEmpty(idOf(answer, "install_id"))) {
					return answer;
				}
				// An answer lacking either id counts as a failure and the next URL is tried. With
				// URLs {A, B}, where A answers without install_id and B answers both, B's answer
				// is returned. When every URL fails, only the last failure is thrown.
				last = new IOException("no ids in the answer of " + url + ": " + answer);
			} catch (Exception e) {
				// Non-IO errors, such as a JSONException from a body that is not JSON, are
				// wrapped, so post throws only IOException.
				last = e instanceof IOException ? (IOException) e : new IOException(e);
				log("device register " + url + " failed", e);
			}
		}
		throw last;
	}

	/**
	 * Posts through the app's network client (the SDK sets it), so its interceptors, the
	 * device_register timeout among them, see the request.
	 */
	private static JSONObject postOnce(String url, byte[] body) throws Exception {
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json; charset=utf-8");
		return new JSONObject(k.getDefault().post(url, body, headers, null));
	}

	/**
	 * An id of the answer as text; "" when missing or 0.
	 */
	static String idOf(JSONObject answer, String key) {
		// The "_str" key is preferred when present: {"device_id": 7, "device_id_str": "7"} gives
		// "7". An id of "0" reads as missing, so post rejects that answer and doRegister never
		// stores 0.
		String id = answer.optString(key + "_str", answer.optString(key, ""));
		return "0".equals(id) ? "" : id;
	}

	static void saveDeviceToken(Context context, String token) {
		// A missing or empty token leaves the stored token unchanged.
		if (!TextUtils.isEmpty(token)) {
			StorageConfig.getApplogStatsSp(context).edit().putString("device_token", token).apply();
		}
	}
}
