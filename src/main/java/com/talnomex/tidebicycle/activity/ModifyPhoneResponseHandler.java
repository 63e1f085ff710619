package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One handler serves both steps. codeSent decides whether a success means "code sent" or "phone
 * changed".
 */
class ModifyPhoneResponseHandler extends JsonHttpResponseHandler {
	final ModifyPhoneActivity activity;

	ModifyPhoneResponseHandler(ModifyPhoneActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int paramInt, Header[] paramArrayOfHeader, String paramString, Throwable paramThrowable) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		LogUtils.print(paramString.toString());
	}

	@Override
	public void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// getMessage() can be null, which makes the toast show empty text.
		Toast.makeText(activity, paramThrowable.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject) {
		LogUtils.log(ModifyPhoneActivity.TAG, paramJSONObject.toString());
		try {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			// Non-"0" codes are ignored silently apart from dismissing the dialog.
			if(paramJSONObject.getString("code").equals("0")){
				
				if(activity.codeSent){
					activity.showToast("获取验证码成功");
					// Reset before the next step so the following success is read as the phone
					// change.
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
