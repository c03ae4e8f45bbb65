package com.ss.android.deviceregister.core;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.deviceregister.DeviceRegister;
import com.ss.android.deviceregister.DeviceStateStore;
import com.ss.android.deviceregister.DidUpdateCallback;
import com.ss.android.deviceregister.base.StorageConfig;
import com.ss.android.deviceregister.core.cache.CacheProvider;

import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the device's ids and registers the device on a worker thread of its own: at init when the
 * cache lacks an id, and again whenever asked to.
 */
public class DeviceRegistrationManager {
	private final Context context;
	private final CacheProvider cache;
	private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "device_register");
		t.setDaemon(true);
		return t;
	});
	private final Object lock = new Object();
	private volatile boolean childMode;
	private volatile String deviceId = "";
	private volatile String installId = "";
	private volatile String openUdid = "";
	private volatile String clientUdid = "";
	private int pendingRegistrations;

	public DeviceRegistrationManager(Context context, boolean childMode) {
		this.context = context;
		this.childMode = childMode;
		this.cache = DeviceStateStore.getProvider(context);
	}

	/**
	 * Reads the ids back from the cache at once (new user mode ignores them), tells the listeners on
	 * the worker whether they were there, and registers when one is missing.
	 */
	public void init() {
		openUdid = orEmpty(cache.get("openudid"));
		if (openUdid.isEmpty()) {
			openUdid = orEmpty(context.getSharedPreferences(StorageConfig.getDeviceParamsSpName(), Context.MODE_PRIVATE).getString("openudid", null));
			cache.put("openudid", openUdid);
		}
		clientUdid = orEmpty(cache.get("clientudid"));
		if (clientUdid.isEmpty()) {
			clientUdid = UUID.randomUUID().toString();
			cache.put("clientudid", clientUdid);
		}
		if (!DeviceStateStore.isNewUserMode(context)) {
			deviceId = orEmpty(cache.get("device_id"));
			installId = orEmpty(cache.get("install_id"));
		}
		final boolean loaded = !deviceId.isEmpty() && !installId.isEmpty();
		worker.execute(() -> RegisterCoreManager.notifyDidLoadLocally(loaded));
		if (!loaded) {
			register();
		}
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	private void register() {
		synchronized (lock) {
			pendingRegistrations++;
		}
		try {
			worker.execute(this::doRegister);
		} catch (RuntimeException e) {
			finishRegistration();
			RegisterCoreManager.log("device register stopped", e);
		}
	}

	private void doRegister() {
		try {
			JSONObject request = RegisterCoreManager.buildRequest(context, this, cache.get("app_track"));
			JSONObject answer = RegisterCoreManager.post(RegisterConfig.getDeviceRegisterURL(), request);
			String did = RegisterCoreManager.idOf(answer, "device_id");
			String iid = RegisterCoreManager.idOf(answer, "install_id");
			boolean changed = !did.equals(deviceId) || !iid.equals(installId);
			cache.put("device_id", did);
			cache.put("install_id", iid);
			RegisterCoreManager.saveDeviceToken(context, answer.optString("device_token", null));
			deviceId = did;
			installId = iid;
			RegisterCoreManager.log("device register got did " + did + ", iid " + iid, null);
			RegisterCoreManager.notifyRegisterResult(true, changed, iid, did, "");
		} catch (Exception e) {
			RegisterCoreManager.log("device register failed", e);
			RegisterCoreManager.notifyRegisterResult(false, false, installId, deviceId, String.valueOf(e.getMessage()));
		} finally {
			finishRegistration();
		}
	}

	private void finishRegistration() {
		synchronized (lock) {
			pendingRegistrations--;
			lock.notifyAll();
		}
	}

	/**
	 * Waits until no registration is pending or the time is up; true when a device id is there.
	 */
	boolean waitForRegistration(long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (lock) {
			long left;
			while (pendingRegistrations > 0 && (left = end - System.currentTimeMillis()) > 0) {
				try {
					lock.wait(left);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		return !deviceId.isEmpty();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getInstallId() {
		return installId;
	}

	public String getOpenUdid() {
		return openUdid;
	}

	public String getClientUDID() {
		return clientUdid;
	}

	boolean isChildMode() {
		return childMode;
	}

	public void tryUpdateDeviceId() {
		register();
	}

	public void updateDeviceInfo() {
		register();
	}

	/**
	 * Kept and sent with the next registration.
	 */
	public void saveAppTrack(Context context, String trackId) {
		cache.put("app_track", trackId);
	}

	public void stop() {
		worker.shutdownNow();
	}

	/**
	 * The ids belong to the old mode: they are dropped and the device registers in the new one.
	 */
	public void clearWhenSwitchChildMode(boolean childMode) {
		this.childMode = childMode;
		DeviceRegister.clearDidAndIid(context, "switchChildMode");
		deviceId = "";
		installId = "";
		register();
	}

	/**
	 * As clearWhenSwitchChildMode, then tells the callback the new did, or of the timeout when the
	 * registration has not given one within switchTimeOut ms.
	 */
	public void resetDidWhenSwitchChildMode(boolean isChildMode, final long switchTimeOut, final DidUpdateCallback callback) {
		final String oldDid = deviceId;
		clearWhenSwitchChildMode(isChildMode);
		if (callback == null) {
			return;
		}
		Thread waiter = new Thread(() -> {
			if (waitForRegistration(switchTimeOut)) {
				callback.onDidUpdate(oldDid, deviceId);
			} else {
				callback.onTimeout();
			}
		}, "device_register_switch");
		waiter.setDaemon(true);
		waiter.start();
	}
}
