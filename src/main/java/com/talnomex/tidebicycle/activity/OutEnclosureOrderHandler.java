/*
 * Turns the server's order reply into the next step for OutEnclosureActivity. Code "0" copies the
 * order details onto the activity and calls goToRiding. Code "1" branches on the info text: a busy
 * message schedules a resend, a weak-signal message starts the Bluetooth service, and anything
 * else is toasted. Every other code closes the dialog and toasts info.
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

/**
 * Callback for the order request made when riding out of the enclosure.
 */
class OutEnclosureOrderHandler extends JsonHttpResponseHandler
{
    final OutEnclosureActivity activity;

    OutEnclosureOrderHandler(OutEnclosureActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Non-JSON failure: the raw body is toasted and also logged.
     */
    @Override
    public void onFailure(int i, Header[] headers, final String responseString, final Throwable throwable) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        Toast.makeText(this.activity, responseString, Toast.LENGTH_SHORT).show();
        LogUtils.log(responseString.toString());
    }

    /**
     * JSON failure: only the throwable's message is shown.
     */
    @Override
    public void onFailure(int n, Header[] headers, Throwable throwable, JSONObject jSONObject) {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        Toast.makeText(this.activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int n, Header[] headers, JSONObject object) {
        Log.d(this.activity.logTag, object.toString());
        try {
            // The dialog is dismissed inside each final branch rather than once at the top, so it
            // stays visible while a delayed retry is pending.
            if (object.getString("code").equals("0")) {
                if (this.activity.progressDialog != null) {
                    this.activity.progressDialog.dismiss();
                }
                JSONObject data = object.getJSONObject("data");
                this.activity.deviceId = data.getString("device");
                this.activity.price = data.getString("price");
                this.activity.timeLong = data.getString("time_long");
                // Only this handler sets factory and flag; OrderDetailHandler leaves both
                // unchanged.
                this.activity.factory = object.getJSONObject("data").getString("factory");
                this.activity.orderSn = data.getString("order_sn");
                this.activity.bikeNumber = data.getString("number");
                this.activity.startTime = data.getString("start_time");
                // EndTripHandler later reads flag to choose between finishing the screen ("first")
                // and going to main ("second").
                this.activity.flag = data.getString("flag");
                // As in OrderDetailHandler, a missing key leaves the earlier fields set and skips
                // goToRiding.
                this.activity.goToRiding();
            } else {
                if (object.getString("code").equals("1")) {
                    // Too many requests: wait and retry, up to 10 attempts
                    if (object.getString("info").equals("\u76ee\u524d\u7f51\u7edc\u8bf7\u6c42\u8fc7\u591a\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")) {
                        // retryCount lives on the activity, so the count carries across retries.
                        // The tenth failure stops without resending and closes the dialog.
                        this.activity.retryCount++;
                        // Example: with retryCount at 0 on the first busy reply, replies one to
                        // nine each schedule a resend, which adds up to about 45 seconds of
                        // waiting; nothing in this handler resets the count.
                        if (this.activity.retryCount >= 10) {
                            if (this.activity.progressDialog != null) {
                                this.activity.progressDialog.dismiss();
                            }
                            this.activity.showToast(object.getString("info"));
                            return;
                        }
                        // The resend is posted 5 seconds later on the main looper, so the UI
                        // thread is not blocked while it waits.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.sendBikeInfo();
                            }
                        }, 5000L);
                        return;
                    } else {
                        if (this.activity.progressDialog != null) {
                            this.activity.progressDialog.dismiss();
                        }
                        // Poor network signal: fall back to Bluetooth unlocking. Any other code
                        // "1" message is shown to the user.
                        if (!object.getString("info").equals("\u7f51\u7edc\u4fe1\u53f7\u4e0d\u597d\uff0c\u8bf7\u7528\u84dd\u7259\u5f00\u9501")) {
                            this.activity.showToast(object.getString("info"));
                            return;
                        }
                        // The dialog is already closed here, so Bluetooth unlocking starts without
                        // this request's progress dialog.
                        this.activity.startBleService();
                        return;
                    }
                }
                {
                    // Reached for every code other than "0" and "1"; each code "1" path returns
                    // before getting here.
                    if (this.activity.progressDialog != null) {
                        this.activity.progressDialog.dismiss();
                    }
                    this.activity.showToast(object.getString("info"));
                    return;
                }
            }
            return;
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return;
        }
        catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }

}
