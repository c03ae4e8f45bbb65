package com.ss.android.deviceregister.base;

/**
 * Set with DeviceRegister.setCustomMonitor; told the outcome of every registration request.
 */
public interface RegisterMonitor {
	void onRegisterResult(boolean success, String message);
}
