// Stands in for the obfuscated copy of loopj android-async-http's RequestParams; hands on to loopj 1.4.8.
package com.d.a.a;

import com.loopj.android.http.RequestParams;

public class ad extends RequestParams {

	public void a(String key, String value) {
		put(key, value);
	}
}
