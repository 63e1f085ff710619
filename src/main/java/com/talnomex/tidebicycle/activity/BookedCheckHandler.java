/*
 * Handles the reply to a reservation check made before unlocking. The loading dialog always
 * closes. On code "1" the unlock goes ahead only when the activity's fenceStatus is "1"; otherwise
 * a toast says the bike is already reserved. Code "0", other codes and failures do nothing more.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BookedCheckHandler extends JsonHttpResponseHandler {
	final MainActivity activity;

	BookedCheckHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();

		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtils.log(MainActivity.TAG, response.toString());	
		try {
			
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			
			if(response.getString("code").equals("0")){	

				
			}else if (response.getString("code").equals("1")) {
				// fenceStatus is compared as a string, so it must be set on the activity before
				// this reply arrives.
				if (activity.fenceStatus.equals("1")) {
					activity.unlockBicycle();
				}else {
					activity.showToast("该车辆已被预约，请寻找其他车辆");
				}
			}
		}catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}		
	}	
}
