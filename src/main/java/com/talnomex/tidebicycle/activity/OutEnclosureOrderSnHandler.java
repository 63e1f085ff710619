/*
 * Handles a JSON reply that carries an order number for OutEnclosureActivity. On every JSON
 * success the dialog is closed and the server's info text is toasted, whatever the code. On code
 * "0" the order_sn from data replaces activity.orderSn and goToOrderPayment is called. Failures
 * only close the dialog, and the non-JSON failure also logs the body.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class OutEnclosureOrderSnHandler extends JsonHttpResponseHandler
{
    final OutEnclosureActivity activity;

    OutEnclosureOrderSnHandler(OutEnclosureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        if (this.activity.progressDialog != null)
        {
            this.activity.progressDialog.dismiss();
        }
        LogUtils.log(responseString.toString());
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
            // info is read before code, so a reply without info throws JSONException and nothing
            // further happens, even when the code is "0".
            activity.showToast(response.getString("info"));
            if (response.getString("code").equals("0"))
            {
                activity.orderSn = response.getJSONObject("data").getString("order_sn");
                activity.goToOrderPayment();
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
