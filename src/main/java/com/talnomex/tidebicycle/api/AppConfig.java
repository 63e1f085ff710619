/*
 * Holds app-wide public static values: the version name, the app id and key, numeric codes (301,
 * 302, 303, 400 and 500 match standard HTTP statuses) and a default token. These fields are not
 * final, so any code can reassign them.
 */
package com.talnomex.tidebicycle.api;

import android.content.Context;

public class AppConfig {
	public static String VERSION_NAME = "1.0.0";


	public static String APP_ID = "YOUR_APP_ID";
	public static String APP_KEY = "YOUR_APP_KEY";
	
	public static int ERROR_BAD_REQUEST = 400;
	public static int ERROR_SIGNATURE = 4031;
	public static int ERROR_EXPIRED = 4032;
	public static int ERROR_BLOCKED = 4033;
	public static int STATUS_MOVED = 301;
	public static int STATUS_FOUND_OTHER = 303;
	public static int STATUS_FOUND = 302;
	public static int ERROR_SERVER =500;
	public static int ERROR_CODE_631=631;
	public static int ERROR_CODE_632=632;
	public static int ERROR_CODE_633=633;
	public static int RESULT_OK = 0;
	public static String DEFAULT_TOKEN ="";
	
	/**
	 * Returns true without reading context, so a null context is accepted.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return true;

	}
}
