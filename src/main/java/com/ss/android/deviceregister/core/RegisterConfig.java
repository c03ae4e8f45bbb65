package com.ss.android.deviceregister.core;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RegisterConfig {
	static final String REGISTER_PATH = "/service/2/device_register/";

	private static volatile String[] deviceRegisterUrls = new String[0];
	private static volatile boolean antiCheatingSwitch;

	/**
	 * Tried in order until one answers. A bare host ("http://host:port") gets the register path.
	 * There is no default: without a URL, registration fails.
	 */
	public static void setDeviceRegisterURL(String[] urls) {
		List<String> list = new ArrayList<>();
		if (urls != null) {
			for (String url : urls) {
				if (TextUtils.isEmpty(url)) {
					continue;
				}
				String path = Uri.parse(url).getPath();
				list.add(TextUtils.isEmpty(path) || "/".equals(path) ? url.replaceAll("/+$", "") + REGISTER_PATH : url);
			}
		}
		deviceRegisterUrls = list.toArray(new String[0]);
	}

	public static String[] getDeviceRegisterURL() {
		return deviceRegisterUrls;
	}

	public static void setAntiCheatingSwitch(boolean enable) {
		antiCheatingSwitch = enable;
	}

	public static boolean isAntiCheatingSwitch() {
		return antiCheatingSwitch;
	}

	/**
	 * Nothing in the register reads whether init came from an activity.
	 */
	public static void setInitWithActivity(boolean isActivity) {
	}
}
