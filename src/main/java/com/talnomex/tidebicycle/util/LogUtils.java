package com.talnomex.tidebicycle.util;

import android.util.Log;

/**
 * Debug logging; logTag and logWithTag are log(tag, msg), print is log(msg).
 */
public class LogUtils {
	private static final String TAG = "TideBicycle";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logTag(String tag, String msg) {
		log(tag, msg);
	}

	public static void logWithTag(String tag, String msg) {
		log(tag, msg);
	}

	public static void print(String msg) {
		log(msg);
	}
}
