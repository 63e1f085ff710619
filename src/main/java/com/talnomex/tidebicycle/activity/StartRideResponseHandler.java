/*
 * Handles a reply that checks for an unfinished trip before a new ride. When code is "0" and data
 * is not the literal text "<null>", it warns the user to end the last trip, opens the second
 * riding screen and finishes MainActivity; any other success only closes the loading dialog. Both
 * failure callbacks close the dialog, and the JSON one also toasts the throwable's message.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class StartRideResponseHandler extends JsonHttpResponseHandler {

    final MainActivity activity;

    StartRideResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        LogUtils.log(responseString.toString());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(this.activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.log(MainActivity.TAG, response.toString());
        try {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
            // getJSONObject throws when data is missing or not an object, so only an object whose
            // text differs from "<null>" reaches the branch.
            if (response.getString("code").equals("0")
                    && !response.getJSONObject("data").toString().equals("<null>")) {
                activity.showToast("请先结束上次行程");
                activity.goToRidingSecond();
                // A missing run_id throws after goToRidingSecond has already run, which skips
                // finish and the transition.
                response.getJSONObject("data").getString("run_id");
                activity.finish();
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
