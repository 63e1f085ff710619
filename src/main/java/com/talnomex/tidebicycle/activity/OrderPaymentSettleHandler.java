/*
 * Handles the settle-payment reply for OrderPaymentActivity: code "0" toasts success and returns
 * to main through goMain, any other code toasts failure. Both HTTP failure callbacks close the
 * loading dialog, and the JSON one also toasts the throwable's message.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

class OrderPaymentSettleHandler extends JsonHttpResponseHandler {
	final OrderPaymentActivity activity;
	
	OrderPaymentSettleHandler(OrderPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtils.log(this.activity.TAG, response.toString());
		try {
			// Closing the dialog first means it goes away for every parsed reply, including a
			// failed settle.
			if (this.activity.loadingDialog != null) {
				this.activity.loadingDialog.dismiss();
			}
			if (response.getString("code").equals("0")) {
				activity.showToast("已结账");
				activity.goMain();
			} else {
				activity.showToast("结账失败。。。");
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		// A plain-text failure shows no message, so the user only sees the dialog close.
		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.dismiss();
		}
		LogUtils.log(responseString.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.dismiss();
		}
		Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
