/*
 * Turns the server's reply to an authentication request into UI and session changes on
 * AuthenticationActivity. Every callback first dismisses the activity's waitDialog when one is
 * showing. A success whose code field is "0" stores the data field in
 * UserSession.isAuthentication, saves the session and calls goToRecharge; any other code only
 * shows a fixed toast.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AuthenticationResponseHandler extends JsonHttpResponseHandler {
	AuthenticationResponseHandler(AuthenticationActivity activity) {
		this.activity = activity;
	}

	final AuthenticationActivity activity;

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable e) {
		if (activity.waitDialog != null) {
			activity.waitDialog.dismiss();
		}
		LogUtils.log(responseString.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e,
			JSONObject errorResponse) {
		if (activity.waitDialog != null) {
			activity.waitDialog.dismiss();
		}
		Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtils.log(activity.tag, response.toString());
		if (activity.waitDialog != null) {
			activity.waitDialog.dismiss();
		}
		try {
			// A missing code or data field throws JSONException, caught below, so no toast or
			// navigation happens, though the dialog is already gone.
			String code = response.getString("code");
			if (code.equals("0")) {
				JSONObject data1 = new JSONObject(response.toString());
				String authentication = response.getString("data").toString();
				UserSession.getInstance().isAuthentication = authentication;
				// The session is saved before navigating, so the stored copy already holds the new
				// value when goToRecharge runs.
				UserSession.save();
				activity.goToRecharge();
				Toast.makeText(activity, "\u8ba4\u8bc1\u6210\u529f",Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(activity, "\u8ba4\u8bc1\u5931\u8d25\u8bf7\u91cd\u65b0\u8ba4\u8bc1",
						Toast.LENGTH_SHORT).show();

			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
