/*
 * Refreshes the stored balance. On code "0", it takes data.balance as text, writes it into
 * UserSession's money field and persists the session. Each callback dismisses the loading dialog
 * if one is set, and the JSON failure callback also toasts the error message.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.LogUtils;

class BalanceCallback extends JsonHttpResponseHandler {
    final ReChargeActivity activity;

    BalanceCallback(ReChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
        LogUtils.log(response.toString());
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.log(this.activity.TAG, response.toString());
        try {
            if (this.activity.loadingDialog != null) {
                this.activity.loadingDialog.dismiss();
            }
            if (response.getString("code").equals("0")) {
                // get(...).toString() keeps the server's value as written. A number such as 12.5
                // becomes "12.5", and no rounding or formatting is applied.
                String balance = new JSONObject(response.toString()).getJSONObject("data").get("balance").toString();
                UserSession.getInstance().money = balance;
                // save runs after money is set, so the saved session holds the new balance. A
                // JSONException thrown earlier skips both steps.
                UserSession.save();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Toast.makeText(this.activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
    }
}
