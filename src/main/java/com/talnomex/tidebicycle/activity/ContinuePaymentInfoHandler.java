/*
 * Parses a reply that describes one order as a positional JSON array. When code is "0", it passes
 * the ten fields to the activity's requestPayment, which continues the payment flow. Failures are
 * logged or shown as a toast, and any other code leaves the screen unchanged.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContinuePaymentInfoHandler extends JsonHttpResponseHandler {
    final ContinuePaymentActivity activity;

    ContinuePaymentInfoHandler(ContinuePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody,
                  Throwable error) {
        // This overload gets the body as plain text. The body is only logged, so the user sees no
        // message.
        LogUtils.log(responseBody.toString());  //error
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.log(activity.logTag, response.toString());
        try {
            // A missing "code" key throws JSONException, which is caught below.
            if (response.getString("code").equals("0")) {
                // 数据处理
                JSONObject obj = new JSONObject(response.toString());
                JSONArray jsonArray = obj.getJSONArray("data");

                String id = jsonArray.get(0).toString();
                String number = jsonArray.get(1).toString();
                String start_x = jsonArray.get(2).toString();
                String start_y = jsonArray.get(3).toString();
                String end_x = jsonArray.get(4).toString();
                String end_y = jsonArray.get(5).toString();
                String price = jsonArray.get(6).toString();
                String start_time = jsonArray.get(7).toString();
                String end_time = jsonArray.get(8).toString();
                String create_time = jsonArray.get(9).toString();

                activity.requestPayment(id, number, start_x, start_y, end_x, end_y, price, start_time, end_time, create_time);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
