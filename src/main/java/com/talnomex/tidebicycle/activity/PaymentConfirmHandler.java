/*
 * Handles a JSON reply for OutEnclosureActivity. On code "0" it sets isOutEnclosure and calls
 * goToOrderPayment. Unlike OutEnclosureOrderSnHandler, it shows no message on success and leaves
 * orderSn unchanged, so the payment step uses whatever order number the activity already holds.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PaymentConfirmHandler extends JsonHttpResponseHandler
{
    final OutEnclosureActivity activity;

    PaymentConfirmHandler(OutEnclosureActivity activity)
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
    public void onFailure(int statusCode, Header[] headers, final Throwable throwable, JSONObject errorResponse)
    {
        if (this.activity.progressDialog != null)
        {
            this.activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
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
            // Any other code is dropped silently once the dialog has closed.
            if (response.getString("code").equals("0"))
            {
                // Set before goToOrderPayment, so that step can already read the new value.
                activity.isOutEnclosure = true;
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
