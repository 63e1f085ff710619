/*
 * Handles replies to LoginActivity's verification-code requests, both sending a code and logging
 * in with one, told apart by the activity's codeRequested flag. Every callback dismisses
 * loadingDialog when present. A login whose code is "0" fills UserSession from the data object and
 * saves it. It also records the user id and a login flag in the "user_tide" preferences, notifies
 * the application and sends device info. It then opens the main or deposit screen and finishes.
 */
package com.talnomex.tidebicycle.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.app.TideBicycleApplication;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeResponseHandler extends JsonHttpResponseHandler {
	final LoginActivity activity;
	VerifyCodeResponseHandler(LoginActivity activity) {
		this.activity = activity;
	}
	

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
		Toast.makeText(activity, e.getMessage(),Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// 响应中含有 token，只记录返回码
		LogUtils.log(activity.TAG, response.optString("code"));
		try {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			String code = response.getString("code");
				// Any code other than "0" shows a fixed failure toast for either kind of request.
				if (code.equals("0")) {
					//验证码请求返回值
					if (activity.codeRequested) {
						activity.showToast("\u83b7\u53d6\u9a8c\u8bc1\u7801\u6210\u529f");
						// Clearing the flag lets the next successful reply be handled as a login.
						activity.codeRequested = false;
					} else {
						activity.showToast("\u9a8c\u8bc1\u7801\u767b\u9646\u6210\u529f");
							// Read first, so a missing data object throws before the session
							// changes; a missing later field leaves earlier ones set in memory but
							// unsaved.
							activity.depositState = response.getJSONObject("data").getString("is_deposit");//获取押金状态
							UserSession.getInstance().userId = response.getJSONObject("data").getString("id");
							UserSession.getInstance().nickname = response.getJSONObject("data").getString("nickname");
							UserSession.getInstance().money = response.getJSONObject("data").getString("money");
							UserSession.getInstance().token = response.getJSONObject("data").getString("token");
							UserSession.getInstance().mobile = response.getJSONObject("data").getString("mobile");
							UserSession.getInstance().isDeposit = response.getJSONObject("data").getString("is_deposit");
							UserSession.getInstance().isAuthentication = response.getJSONObject("data").getString("is_authentication");
							UserSession.getInstance().userPhoto = response.getJSONObject("data").getString("images");
							UserSession.save();
							SharedPreferences mPref = activity.getSharedPreferences(
									"user_tide", Context.MODE_PRIVATE);
							// The stored user_id is what TripDetailActivity and WalletActivity
							// pass to UserSession.load when the singleton is empty.
							mPref.edit()
									.putString("user_id",
											response.getJSONObject("data")
													.getString("id")).commit();
							mPref.edit().putBoolean("isLogin", true).commit();
							TideBicycleApplication.instance.onLogin();
							activity.submitDeviceInfo();
							// A deposit state of "0" goes straight to the main screen; any other
							// value opens the deposit screen.
							if(activity.depositState.equals("0")){
								activity.goToMain();
							}else{
								activity.goToDeposit();
							}
							activity.finish();
							activity.overridePendingTransition(
									R.anim.push_left_in,
									R.anim.push_right_out);
						}
			} else {
				activity.showToast("\u9a8c\u8bc1\u7801\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5");
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
