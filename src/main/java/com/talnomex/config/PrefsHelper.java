/*
 * Wraps one private SharedPreferences file and a single shared editor; init must run before
 * getString or putString, which otherwise use null fields.
 */
package com.talnomex.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;

	public static String getString(String key) {
		// Returns null for a key that was never stored.
		return prefs.getString(key, null);
	}

	public static void init(Context context) {
		prefs = context.getSharedPreferences("chaopai_bicycle",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.commit();
	}

	public static void putString(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

}
