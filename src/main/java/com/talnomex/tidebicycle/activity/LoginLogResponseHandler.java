/*
 * Handles a JSON reply for LoginActivity. Both failure callbacks dismiss loadingDialog when
 * present; the text failure only logs the body, and the JSON failure toasts the exception message.
 * Success only logs the response under the activity's TAG and leaves the dialog as it is.
 */
package com.talnomex.tidebicycle.activity;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class LoginLogResponseHandler extends JsonHttpResponseHandler {
	LoginLogResponseHandler(LoginActivity activity) {
		this.activity = activity;
	}

	final LoginActivity activity;

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable e) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		LogUtils.log(responseString.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e,
			JSONObject errorResponse) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtils.log(activity.TAG, response.toString());
	}
}
