package com.ss.android.deviceregister.utils;

import android.os.Build;

import java.security.MessageDigest;

public class DeviceUtils {

	public static boolean isMeizu() {
		String brand = Build.BRAND + " " + Build.MANUFACTURER;
		return brand.toLowerCase().contains("meizu");
	}

	/**
	 * Lower-case hex of the MD5 of the bytes, or "" when they are null.
	 */
	public static String md5Hex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
