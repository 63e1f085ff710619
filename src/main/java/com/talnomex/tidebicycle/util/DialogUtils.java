package com.talnomex.tidebicycle.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog, returned already showing; callers dismiss it when the reply arrives.
 */
public class DialogUtils {

	public static Dialog showLoadingDialog(Context context, String msg, int style, boolean cancelable) {
		// Shows an indeterminate spinner with no title. cancelable decides whether back dismisses
		// it.
		return ProgressDialog.show(context, null, msg, true, cancelable);
	}
}
