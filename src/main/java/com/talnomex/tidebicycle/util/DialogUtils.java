package com.talnomex.tidebicycle.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog, returned already showing; callers dismiss it when the reply arrives. The
 * other names are the same dialog.
 */
public class DialogUtils {

	public static Dialog showLoadingDialog(Context context, String msg, int style, boolean cancelable) {
		return ProgressDialog.show(context, null, msg, true, cancelable);
	}

	public static Dialog createLoadingDialog(Context context, String msg, int style, boolean cancelable) {
		return showLoadingDialog(context, msg, style, cancelable);
	}

	public static Dialog showLoading(Context context, String msg, int style, boolean cancelable) {
		return showLoadingDialog(context, msg, style, cancelable);
	}

	public static Dialog showProgressDialog(Context context, String msg, int style, boolean cancelable) {
		return showLoadingDialog(context, msg, style, cancelable);
	}
}
