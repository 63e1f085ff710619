/*
 * Fills the trip detail screen from the server's reply. When code is "0", it shows the trip number
 * and price, the activity's own createTime, and, when both times are present, the duration from
 * DurationUtil. Each callback first dismisses the loading dialog if there is one.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.DurationUtil;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class TripDetailResponseHandler extends JsonHttpResponseHandler {
    final TripDetailActivity activity;

    TripDetailResponseHandler(TripDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody,
                  Throwable error) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // The body is only logged, so the screen keeps whatever it showed before.
        LogUtils.log(responseBody.toString());  //error
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.log(activity.TAG, response.toString());
        try {
            if (activity.loadingDialog != null) {
                // Dismissed before the code check, so the dialog closes even when the server
                // returns an error code.
                activity.loadingDialog.dismiss();
            }

            if (response.getString("code").equals("0")) {
                // 数据处理
                JSONObject obj = new JSONObject(response.toString());
                JSONObject jsonObj = obj.getJSONObject("data");

                // These values are discarded. Each getString still throws JSONException if its key
                // is absent, so all six keys must exist before any view changes.
                jsonObj.getString("id");
                String tripNumber = jsonObj.getString("number");
                jsonObj.getString("start_x");
                jsonObj.getString("start_y");
                jsonObj.getString("end_x");
                jsonObj.getString("end_y");
                String tripPrice = jsonObj.getString("price");
                String tripStartTime = jsonObj.getString("start_time");
                String tripEndTime = jsonObj.getString("end_time");

                activity.numberView.setText(tripNumber);
                activity.priceView.setText(tripPrice);
                // createTime comes from the activity, not from this response.
                activity.createTimeView.setText(activity.createTime);

                // getString throws rather than returning null for a missing key, so this check
                // passes whenever both keys exist.
                if (tripStartTime != null && tripEndTime != null) {
                    String duration = DurationUtil.getDuration(tripStartTime, tripEndTime);
                    activity.durationView.setText(duration);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            // A toast reports the failure, and views set before the error keep their new values.
            e.printStackTrace();
            activity.showToast("获取失败");
        }

    }
}
