/*
 * Handles a JSON reply for RidingMechanicalActivity. Every outcome dismisses the activity's shared
 * progressDialog when one exists, and a text failure is also logged. A success toasts the server's
 * info text and then, depending on the code, may open the payment screen.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class MechanicalInfoResponseHandler extends JsonHttpResponseHandler {
    final RidingMechanicalActivity activity;

    MechanicalInfoResponseHandler(RidingMechanicalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                  Throwable throwable) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // The raw body is logged unparsed; the JSON-failure overload below logs nothing and only
        // dismisses.
        LogUtils.log(responseString.toString());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject errorResponse) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
        LogUtils.log(activity.tag, response.toString());
        try {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            // Missing info throws JSONException, so no toast or payment screen follows.
            String info = response.getString("info");
            // Example: {"code":"0","info":"x"} toasts x and then opens payment, while
            // {"code":"1","info":"x"} only toasts x.
            activity.showToast(info);

            // Any code other than "1" opens the payment screen.
            if (!response.getString("code").equals("1")) {
                activity.goToPayment();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
