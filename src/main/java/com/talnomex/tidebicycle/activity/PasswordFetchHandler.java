/*
 * Handles the reply that supplies a mechanical lock's code. On every success the loading dialog
 * closes and the server's info text is shown. On code "0" the order fields go into
 * MechanicalLockActivity, and the first four characters of "device" fill the four PIN digit views.
 * Any other code sends the user back to the main screen with a failure toast. Failures only close
 * the dialog.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PasswordFetchHandler extends JsonHttpResponseHandler {
	final MechanicalLockActivity activity;
	/**
	 * device, timeLong and factory are kept on this handler, not the activity, and each code "0"
	 * reply overwrites them.
	 */
	private String device;
	private String timeLong;
	private String factory;
	
	PasswordFetchHandler(MechanicalLockActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		LogUtils.log(MechanicalLockActivity.TAG, response.toString());
		
		try {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			// info is read before the code check, so a reply without "info" throws JSONException
			// and neither branch runs.
			String info = response.getString("info");
			activity.showToast(info);
			
			if(response.getString("code").equals("0")){
				
				JSONObject localJSONObject1 = response.getJSONObject("data");
				String userId = localJSONObject1.getString("user_id");
				activity.bicycleNumber  = localJSONObject1.getString("number");
				activity.startTime = localJSONObject1.getString("start_time");
				String startX = localJSONObject1.getString("start_x");
				String startY = localJSONObject1.getString("start_y");
				activity.orderSn = localJSONObject1.getString("order_sn");
				String createTime = localJSONObject1.getString("create_time");
				String flag = localJSONObject1.getString("flag");
				String mode = localJSONObject1.getString("mode");
				device = localJSONObject1.getString("device");				
				activity.price = localJSONObject1.getString("price");
				timeLong = localJSONObject1.getString("time_long");
				factory = response.getJSONObject("data").getString("factory");
				// device must have at least four characters: "1234" shows 1, 2, 3 and 4. A shorter
				// string throws StringIndexOutOfBoundsException, which neither catch clause
				// handles.
				activity.pinDigit1View.setText(device.substring(0, 1));					
				activity.pinDigit2View.setText(device.substring(1, 2));
				activity.pinDigit3View.setText(device.substring(2, 3));
				activity.pinDigit4View.setText(device.substring(3, 4));
				
			}else {
				activity.goToMain();
				activity.showToast("获取密码失败，请检查网络后重试");
			}
		}catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
