/*
 * Handles the order-status reply for MainActivity. Code "0" copies device, price, duration,
 * factory, order number, bicycle number and start time into the activity and opens the first
 * riding screen. Code "1" is split by the info text: a busy reply polls again through
 * checkOrderStatus after five seconds until busyRetryCount reaches 10, a poor-signal reply
 * switches at once to Bluetooth, and anything else is toasted. Both failure callbacks close the
 * loading dialog and toast.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RideStatusHandler extends JsonHttpResponseHandler {

    final MainActivity activity;

    RideStatusHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(this.activity, responseString, Toast.LENGTH_SHORT).show();
        LogUtils.log(responseString.toString());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(this.activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.d(MainActivity.TAG, response.toString());
        try {
            if (response.getString("code").equals("0")) {
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                JSONObject dataObject = response.getJSONObject("data");

                activity.device = dataObject.getString("device");
                activity.price = dataObject.getString("price");
                activity.timeLong = dataObject.getString("time_long");
                activity.factory = response.getJSONObject("data").getString("factory");
                activity.orderSn = dataObject.getString("order_sn");
                activity.bicycleNumber = dataObject.getString("number");
                activity.startTime = dataObject.getString("start_time");

                // A missing flag key throws JSONException here, after the fields above are already
                // set, so goToRidingFirst is skipped.
                dataObject.getString("flag");

                activity.goToRidingFirst();
            } else if (response.getString("code").equals("1")) {
                // Server busy: retry up to 10 times, then fall back to Bluetooth unlocking
                if (response.getString("info").equals("目前网络请求过多，请稍后重试")) {
                    // Worked count from 0: busy replies 1 to 9 each schedule another poll, and the
                    // tenth starts Bluetooth unlocking. The loading dialog stays open across these
                    // retries because only the fallback branch dismisses it.
                    activity.busyRetryCount++;
                    if (activity.busyRetryCount < 10) {
                        // The next poll is posted 5 seconds later on the main looper, so the UI
                        // thread is not blocked while it waits.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.checkOrderStatus();
                            }
                        }, 5000);
                    } else {
                        if (activity.loadingDialog != null) {
                            activity.loadingDialog.dismiss();
                        }
                        // busyRetryCount is not reset here, so once it reaches 10 any further busy
                        // reply also goes straight to Bluetooth.
                        activity.startBleService();
                    }
                } else if (response.getString("info").equals("网络信号不好，请用蓝牙开锁")) {
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.dismiss();
                    }
                    activity.startBleService();
                } else {
                    if (activity.loadingDialog != null) {
                        activity.loadingDialog.dismiss();
                    }
                    activity.showToast(response.getString("info"));
                }
            } else {
                // Codes other than "0" and "1" show info; a reply without info throws
                // JSONException after the dialog is closed.
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                activity.showToast(response.getString("info"));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
