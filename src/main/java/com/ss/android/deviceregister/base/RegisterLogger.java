package com.ss.android.deviceregister.base;

/**
 * Set with DeviceRegister.setILogDepend; receives the register's log lines instead of logcat.
 */
public interface RegisterLogger {
	void log(String message, Throwable throwable);
}
