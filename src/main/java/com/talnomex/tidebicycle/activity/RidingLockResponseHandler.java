/*
 * Every outcome dismisses the activity's loading dialog when one exists. On code "0" it stores the
 * reply's price on the activity and routes by the electronic field: "2" opens the out-of-enclosure
 * screen and any other value opens order payment. Other codes and failures only dismiss the
 * dialog.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to endTrip's orderBluetoothClose request.
 */
class RidingLockResponseHandler extends JsonHttpResponseHandler {
    final RidingActivity activity;

    RidingLockResponseHandler(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String json,
                  Throwable throwable) {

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
        LogUtils.log(activity.tag, "sendLockInfo"
                + response.toString());
        try {
            String electronic;
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            String code = response.getString("code");
            if (code.equals("0")) {

                JSONObject data = response
                        .getJSONObject("data");
                // price is stored before electronic is read, so if electronic is missing the price
                // still changes but no screen opens.
                activity.price = data.getString("price");
                electronic = data.getString("electronic");
                Log.d(activity.tag, "electronic1" + electronic);
                // Example: electronic "0" or "1" opens order payment; only exactly "2" opens the
                // enclosure screen.
                if (!electronic.equals("2")) {
                    activity.toOrderPayment();
                } else {
                    activity.toOutEnclosure();
                }

            } else if (code.equals("1")) {

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
