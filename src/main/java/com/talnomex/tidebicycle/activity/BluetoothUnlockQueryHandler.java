/*
 * Handles the server reply to a Bluetooth unlock query for MainActivity. The loading dialog closes
 * on every outcome. On code "0" the order details in "data" are copied into the activity's fields
 * and the riding screen is opened. Failures and code "1" only close the dialog.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BluetoothUnlockQueryHandler extends JsonHttpResponseHandler {
	final MainActivity activity;

	BluetoothUnlockQueryHandler(MainActivity activity) {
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
			
			// Dismissing first means the dialog closes even if the parsing below throws.
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			if(response.getString("code").equals("0")){
				JSONObject localJSONObject1 = response.getJSONObject("data");
				// Each getString throws JSONException when its key is absent, including
				// create_time and flag here. A missing key stops the method before
				// goToRidingFirst, with only the earlier fields assigned.
				activity.bicycleNumber  = localJSONObject1.getString("number");
				activity.startTime = localJSONObject1.getString("start_time");
				activity.orderSn = localJSONObject1.getString("order_sn");
				String createTime = localJSONObject1.getString("create_time");
				
				activity.device = localJSONObject1.getString("device");
				activity.price = localJSONObject1.getString("price");
				activity.timeLong = localJSONObject1.getString("time_long");
				String flag = localJSONObject1.getString("flag");
				activity.goToRidingFirst();	
				Log.d(MainActivity.TAG, "蓝牙开锁查询：" + activity.orderSn);
				
			}else if(response.getString("code").equals("1")){
				
			}
		}catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
