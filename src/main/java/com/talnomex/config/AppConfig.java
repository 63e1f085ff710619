/*
 * Holds the application Context in a static field and reads string meta-data from the app's
 * manifest. setContext must run first: it also initializes PrefsHelper, and getContext throws
 * until it has run, so the key and secret getters fail before then.
 */
package com.talnomex.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class AppConfig {

	private static boolean debugEnabled = false;

	private static Context appContext;

	public static Context getContext() {
		if (appContext == null) {
			Log.e("inCloud",
					"程序启动后须调用inWatch.init(Context context)初始化");
			throw new ExceptionInInitializerError(
					"Uninitialized: Context is null ");
		}
		return appContext;
	}

	/**
	 * Never returns null: a null context, a missing or empty entry, or any exception all yield "".
	 */
	private static String readMetaData(Context context, String key) {
		String metaData = "";

		if (context == null) {
			return metaData;
		}

		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (ai != null) {
				// With no meta-data bundle in the manifest this line throws, and the catch below
				// turns that into "".
				metaData = ai.metaData.getString(key);
				if (!TextUtils.isEmpty(metaData)) {
					return metaData;
				}
				logDebug("Could not read " + key
						+ " meta-data from AndroidManifest.xml.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void setContext(Context appContext) {
		AppConfig.appContext = appContext;
		PrefsHelper.init(AppConfig.appContext);
	}

	public static void logDebug(String msg) {
		// Messages are dropped unless debugEnabled is true.
		if (debugEnabled) {
			Log.d("inCloud", msg);
		}
	}

	// the stored value carries one leading character that is dropped here
	public static String getAppKey(){
		String appKey = AppConfig.readMetaData(getContext(), "APP_KEY");
		// An empty result passes through unchanged; otherwise, for example, "xABC" becomes "ABC".
		if(appKey.isEmpty() || appKey == null)
			return appKey;
		else
			return appKey.substring(1);
	}
	
	public static String getAppSecret(){
		return AppConfig.readMetaData(getContext(), "INWATCH_APP_SECRT");
	}

}
