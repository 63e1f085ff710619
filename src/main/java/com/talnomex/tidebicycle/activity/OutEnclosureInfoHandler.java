/*
 * Handles the ride-info reply for OutEnclosureActivity, toasting the server's info text for every
 * parsed reply. On code "0", factories "2" and "3" store device and order_sn and go on through
 * sendBikeInfo with the progress dialog still open; any other factory closes the dialog, copies
 * the ride fields into the activity and opens the riding screen. Other codes just close the
 * dialog.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

class OutEnclosureInfoHandler extends JsonHttpResponseHandler {
	final OutEnclosureActivity activity;

	OutEnclosureInfoHandler(OutEnclosureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	    Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show();
		LogUtils.log(responseString.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.d(this.activity.logTag, response.toString());
		try {
			this.activity.showToast(response.getString("info"));
			if (response.getString("code").equals("0")) {
				final JSONObject info = response.getJSONObject("data");
				this.activity.factory = response.getJSONObject("data").getString("factory");
				if (this.activity.factory.equals("2") || this.activity.factory.equals("3")) {
					this.activity.deviceId = info.getString("device");
					this.activity.orderSn = info.getString("order_sn");
					// sendBikeInfo is called only after deviceId and orderSn are set, so it can
					// read them.
					this.activity.sendBikeInfo();
				} else {
					if (this.activity.progressDialog != null) {
						this.activity.progressDialog.dismiss();
					}
					this.activity.deviceId = info.getString("device");
					this.activity.price = info.getString("price");
					this.activity.timeLong = info.getString("time_long");
					this.activity.orderSn = info.getString("order_sn");
					this.activity.bikeNumber = info.getString("number");
					this.activity.startTime = info.getString("start_time");
					// All six fields are read before navigation, so a missing key throws
					// JSONException and goToRiding is skipped, though the dialog has already
					// closed.
					this.activity.goToRiding();
				}
			} else if (this.activity.progressDialog != null) {
				this.activity.progressDialog.dismiss();
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
