/*
 * Handles success and failure replies for the phone-change page. On code "0" the codeSent flag
 * decides the meaning: either the verification-code request succeeded and the page moves to the
 * code entry step, or the phone change succeeded and the page closes with a slide animation. Other
 * codes only close the loading dialog.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class ModifyPhoneResponseHandler extends JsonHttpResponseHandler {
	final ModifyPhoneActivity activity;

	ModifyPhoneResponseHandler(ModifyPhoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		LogUtils.log(responseString.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtils.log(ModifyPhoneActivity.TAG, response.toString());
		try {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			if(response.getString("code").equals("0")){
				
				// codeSent and firstStep are cleared before showVerifyCodeStep, so the next
				// success on this page is treated as the final phone change.
				if(activity.codeSent){
					activity.showToast("获取验证码成功");
					activity.codeSent = false;
					activity.firstStep = false;
					activity.showVerifyCodeStep();
				}else{
					activity.showToast("修改手机号成功");
					activity.finish();
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
