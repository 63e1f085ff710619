/*
 * Handles the reply to the balance request for MainActivity. A success whose code is "0" copies
 * data.balance into both activity.balance and UserSession.money, saves the session and then
 * rebuilds the drawer list; any other code only closes the loading dialog. The two failure
 * callbacks also close the dialog, and the JSON-failure one also toasts the throwable's message.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BalanceResponseHandler extends JsonHttpResponseHandler {

    final MainActivity activity;

    BalanceResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

        LogUtils.log(responseString.toString());
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Toast.makeText(this.activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.log(MainActivity.TAG, response.toString());
        try {
            // The dialog is closed before any parsing, so it also closes when the code key is
            // missing and JSONException is caught below.
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            if (response.getString("code").equals("0")) {
                JSONObject dataObject = new JSONObject(response.toString()).getJSONObject("data");
                // get(...).toString() keeps a number or a string as text, so a balance of 12.5 is
                // stored as "12.5".
                activity.balance = dataObject.get("balance").toString();
                UserSession.getInstance().money = activity.balance;
                UserSession.save();
                activity.initDrawerList();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
