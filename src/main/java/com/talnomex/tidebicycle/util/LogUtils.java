/*
 * Writes debug-level messages to the Android log, under the TideBicycle tag unless the caller
 * names one.
 */
package com.talnomex.tidebicycle.util;

import android.util.Log;

/**
 * Debug logging.
 */
public class LogUtils {
	private static final String TAG = "TideBicycle";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
