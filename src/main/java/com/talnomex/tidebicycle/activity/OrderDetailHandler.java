/*
 * Handles a JSON reply describing an order for OutEnclosureActivity. On code "0" it copies the
 * bike number, start time, order number, device, price and duration from the data object onto the
 * activity, then calls goToRiding. Every callback dismisses the activity's progress dialog; the
 * failure callbacks do nothing else.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class OrderDetailHandler extends JsonHttpResponseHandler
{
    final OutEnclosureActivity activity;

    OrderDetailHandler(OutEnclosureActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Non-JSON failure: the dialog closes silently, with nothing logged or shown.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        if (this.activity.progressDialog != null)
        {
            this.activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {
        if (this.activity.progressDialog != null)
        {
            this.activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        LogUtils.log(activity.logTag, response.toString());
        try
        {
            if (this.activity.progressDialog != null)
            {
                this.activity.progressDialog.dismiss();
            }
            // Any code other than "0" gets no message. A missing key ends in the JSONException
            // catch, which only prints a stack trace.
            if (response.getString("code").equals("0"))
            {
                JSONObject data = response.getJSONObject("data");
                // Fields are assigned one by one, so if a later key is missing, the earlier fields
                // stay set and goToRiding is never called.
                this.activity.bikeNumber = data.getString("number");
                this.activity.startTime = data.getString("start_time");
                this.activity.orderSn = data.getString("order_sn");
                data.getString("create_time");
                this.activity.deviceId = data.getString("device");
                this.activity.price = data.getString("price");
                this.activity.timeLong = data.getString("time_long");
                data.getString("flag");
                this.activity.goToRiding();
            } else
            {
                response.getString("code").equals("1");
            }
        }
        catch (Resources.NotFoundException notfoundexception)
        {
            notfoundexception.printStackTrace();
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }
}
