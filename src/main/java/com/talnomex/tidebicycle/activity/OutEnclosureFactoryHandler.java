/*
 * Handles the lock-factory reply for OutEnclosureActivity. The server's info text is toasted for
 * every parsed reply; code "0" stores factory and, when it is "3", the bluetooth address, key and
 * password, converting the key with HexUtil.hexToBytes into aesKey and the password with
 * hexToBytesPadded into lockPassword. sendUnlockRequest then runs for every factory. Other codes
 * close the progress dialog, and both HTTP failure paths toast.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.HexUtil;
import com.talnomex.tidebicycle.util.LogUtils;

class OutEnclosureFactoryHandler extends JsonHttpResponseHandler {
	final OutEnclosureActivity activity;

	OutEnclosureFactoryHandler(OutEnclosureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show();
		LogUtils.log(responseString.toString());
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// the response carries the lock's bluetooth key and password, so only the code is logged
		Log.d(this.activity.logTag, response.optString("code"));
		try {
			this.activity.showToast(response.getString("info"));
			if (response.getString("code").equals("0")) {
				JSONObject info = response.getJSONObject("data");
				this.activity.factory = response.getJSONObject("data").getString("factory");
				this.activity.factory = response.getJSONObject("data").getString("factory");
				// factory "3" locks are driven over bluetooth
				if (this.activity.factory.equals("3")) {
					JSONObject bluetoothJsonObject = info.getJSONObject("bluetooth");
					// bluetoothMac is the address OutEnclosureLeScanCallback matches during
					// scanning and the one the broadcast receiver reconnects to.
					this.activity.bluetoothMac = bluetoothJsonObject.get("bluetooth_mac").toString();
					this.activity.deviceKeyText = bluetoothJsonObject.get("bluetooth_key").toString();
					this.activity.deviceSecretText = bluetoothJsonObject.get("bluetooth_pwd").toString();
					this.activity.aesKey = HexUtil.hexToBytes(activity.deviceKeyText);
					this.activity.lockPassword = HexUtil.hexToBytesPadded(this.activity.deviceSecretText);
				}
				// This runs after the fields above are stored, so the unlock step sees them; the
				// progress dialog is not closed on this path.
				this.activity.sendUnlockRequest();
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
