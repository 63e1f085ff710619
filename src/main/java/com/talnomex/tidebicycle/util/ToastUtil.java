package com.talnomex.tidebicycle.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showToast(Context context, String text) {
		// Needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		// The resource is resolved to text with the given context.
		showToast(context, context.getString(resId));
	}

	/**
	 * A failed map search, by the code the search returned.
	 */
	public static void showErrorCode(Context context, int rCode) {
		showToast(context, "查询失败，错误码：" + rCode);
	}
}
