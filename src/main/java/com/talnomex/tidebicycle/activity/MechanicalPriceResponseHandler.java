/*
 * Refreshes the mechanical riding screen from a price reply. On code "1" it fills the bike number,
 * formatted start time and price, plus the elapsed time when flag is "second". On any other code
 * while active, it opens payment and clears active so later replies do not repeat it. Text
 * failures are logged and JSON failures are ignored.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.DistanceFormatter;
import com.talnomex.tidebicycle.util.DurationUtil;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MechanicalPriceResponseHandler extends JsonHttpResponseHandler {
    final RidingMechanicalActivity activity;

    MechanicalPriceResponseHandler(RidingMechanicalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                  Throwable throwable) {
        LogUtils.log(responseString.toString());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject errorResponse) {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
        LogUtils.log(activity.tag, response.toString());
        try {
            String price;
            if (response.getString("code").equals("1")) {
                JSONObject data = response.getJSONObject("data");
                price = data.getString("price");
                activity.numberView.setText(activity.number);
                // A null startTime skips only this label; the elapsed-time branch below still
                // passes it to DurationUtil.
                if (activity.startTime != null) {
                    activity.createTimeView.setText(DistanceFormatter.format(activity.startTime
                    ));
                }

                activity.priceView.setText(price + "元");

                // 显示已骑行时长
                if (activity.flag.equals("second")) {
                    // The current time is turned into whole epoch seconds as a string, the form
                    // paired with startTime for DurationUtil.
                    String nowTimeStr = String.valueOf(System.currentTimeMillis() / 1000L);
                    String timeStr = DurationUtil.getDuration(activity.startTime, nowTimeStr);
                    activity.timer.setText(timeStr);
                }
            } else if (activity.active) {
                activity.goToPayment();
                // Clearing active also ends any loop that checks it, such as the poll thread, so
                // payment opens at most once.
                activity.active = false;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
