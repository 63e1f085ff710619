package com.talnomex.config;

import android.content.Context;
import android.provider.Settings;

/**
 * Version and device id for the signed request header. Both run in ApiClient's static
 * initialiser, so they return "" instead of throwing or returning null.
 */
public class AppInfo {

	/**
	 * Reads this package's versionName; any failure, such as an unknown package name, gives "".
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// ANDROID_ID can be null, which is mapped to "" like the failures.
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}
}
