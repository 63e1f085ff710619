/*
 * Fills OutEnclosureActivity's ride-detail views from the order detail reply. Code "0" shows bike
 * number, start time, price and, when flag is "second", the elapsed ride time, then converts the
 * "xy" coordinates with CoordinateUtil and passes them to addChargerMarker. Any other code moves
 * once to order payment while isActive is true. A plain-text failure is only logged; a JSON
 * failure does nothing.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.util.Log;

import com.amap.api.maps.model.LatLng;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.CoordinateUtil;
import com.talnomex.tidebicycle.util.DistanceFormatter;
import com.talnomex.tidebicycle.util.DurationUtil;
import com.talnomex.tidebicycle.util.LogUtils;

class OutEnclosureDetailHandler extends JsonHttpResponseHandler {
	final OutEnclosureActivity activity;

	OutEnclosureDetailHandler(OutEnclosureActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		LogUtils.log(responseString.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.d(this.activity.logTag, response.toString());
		try {
			if (response.getString("code").equals("0")) {
				String price = response.getJSONObject("data").getString("price");
				this.activity.bikeNumberView.setText(this.activity.bikeNumber);
				if (this.activity.startTime != null) {
					this.activity.createTimeView.setText(DistanceFormatter.format(this.activity.startTime));
				}
				this.activity.priceView.setText(price + "元");
				if (this.activity.flag.equals("second")) {
					// Now is taken in whole epoch seconds as a string to pair with startTime;
					// 90,500 ms since the epoch gives "90".
					String endTime = String.valueOf(System.currentTimeMillis() / 1000L);
					String rideTime = DurationUtil.getDuration(this.activity.startTime, endTime);
					this.activity.rideTimer.setText(rideTime);
				}
				JSONObject xyJsonObject = response.getJSONObject("data").getJSONObject("xy");
				String latitude = xyJsonObject.getString("latitude");
				String longitude = xyJsonObject.getString("longitude");
				double gLatitude = Double.parseDouble(latitude);
				double gLongitude = Double.parseDouble(longitude);
				// The server's coordinates are converted to the map's before the marker is placed.
				double[] gPointXY = CoordinateUtil.convert(gLatitude, gLongitude);
				// Index 0 of the converted pair is used as latitude and index 1 as longitude.
				LatLng gPoint = new LatLng(gPointXY[0], gPointXY[1]);
				this.activity.addChargerMarker(gPoint);
			} else {
				if (this.activity.isActive) {
					this.activity.goToOrderPayment();
					// Clearing isActive after the call keeps a repeated non-zero reply from
					// opening order payment again.
					this.activity.isActive = false;
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
