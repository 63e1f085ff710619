/*
 * Refreshes RidingActivity from a price reply. Code "1" fills the bike number, start time and
 * price, plus the elapsed ride time when launchFlag is "second". Any other code while active
 * routes once by the electronic field: "2" opens the enclosure screen and anything else opens
 * payment. It then clears active, which ends the poll loop and stops later replies from routing
 * again. Text failures are logged and JSON failures are ignored.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.DistanceFormatter;
import com.talnomex.tidebicycle.util.DurationUtil;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RidingPriceResponseHandler extends JsonHttpResponseHandler {
    final RidingActivity activity;

    RidingPriceResponseHandler(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String json,
                  Throwable throwable) {
        LogUtils.log(json.toString());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject errorResponse) {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
        String electronic;
        Log.d(activity.tag, response.toString());
        try {
            String price;
            if (response.getString("code").equals("1")) {
                JSONObject data = response.getJSONObject("data");
                price = data.getString("price");
                activity.numberView.setText(activity.bikeNumber);
                if (activity.startTime != null) {
                    activity.createTimeView.setText(DistanceFormatter.format(activity.startTime
                    ));
                }

                // The server's price string is shown as sent with "元" appended, so "3.5" becomes
                // "3.5元".
                activity.priceView.setText(price + "元");

                // 显示已骑行时长
                if (activity.launchFlag.equals("second")) {
                    // The current time is turned into whole epoch seconds as a string, the form
                    // paired with startTime for DurationUtil.
                    String nowTimeStr = String.valueOf(System.currentTimeMillis() / 1000L);
                    String timeStr = DurationUtil.getDuration(activity.startTime, nowTimeStr);
                    activity.timer.setText(timeStr);
                }
            } else if (activity.active) {
                // If data or electronic is missing, JSONException is thrown before active is
                // cleared, so the next reply tries again.
                JSONObject data = response.getJSONObject("data");
                electronic = data.getString("electronic");
                Log.d(activity.tag, "electronicback" + electronic);
                if (!electronic.equals("2")) {
                    activity.toOrderPayment();
                } else {
                    activity.toOutEnclosure();
                }
                activity.active = false;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
