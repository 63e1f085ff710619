/*
 * Handles the server reply to an end-trip request for RidingActivity. Code "0" shows a "trip
 * ended" toast, then, by launchFlag, either finishes back to the caller with a slide animation or
 * goes to the main screen. Any other code, or a reply missing its fields, shows the retry toast.
 * Text failures are logged and JSON failures toast the exception message.
 */
package com.talnomex.tidebicycle.activity;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RidingEndResponseHandler extends JsonHttpResponseHandler {
    final RidingActivity activity;
    /**
     * Never assigned, so every dismiss check here is skipped.
     */
    private DialogInterface dialog;

    RidingEndResponseHandler(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String json,
                  Throwable throwable) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The raw error body is written to the log without parsing.
        LogUtils.log(json.toString());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject errorResponse) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT)
                .show();

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
        LogUtils.log(activity.tag, response.toString());
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (response.getString("code").equals("0")) {
                activity.showToast("结束行程");
                // launchFlag is dereferenced directly, so it must be set before a reply arrives.
                // Values other than "first" and "second" leave the activity open.
                if (activity.launchFlag
                        .equals("first")) {
                    activity.finish();
                    activity.overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_right_out);
                } else if (activity.launchFlag
                        .equals("second")) {
                    activity.toMainActivity();
                }
            } else {
                activity.showToast("结束行程失败，请重试。");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the mechanical end handler, a malformed reply here also reaches the user as
            // the retry toast.
            activity.showToast("结束行程失败，请重试。");
        }
    }


}
