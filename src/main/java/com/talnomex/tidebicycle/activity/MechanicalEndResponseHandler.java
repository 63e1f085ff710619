/*
 * Handles the server reply to an end-trip request for RidingMechanicalActivity. Every outcome
 * first dismisses the optional dialog. A plain-text failure is only logged, and a JSON failure
 * toasts the exception message. A success with code "0" shows a "trip ended" toast and leaves the
 * screen according to the activity's flag; any other code shows a retry toast.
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

class MechanicalEndResponseHandler extends JsonHttpResponseHandler {
    final RidingMechanicalActivity activity;
    /**
     * Checked before each dismissal; no method in this class assigns it.
     */
    private DialogInterface dialog;

    MechanicalEndResponseHandler(RidingMechanicalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                  Throwable throwable) {
        if (dialog != null) {
            dialog.dismiss();
        }
        LogUtils.log(responseString.toString());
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
            // getString throws JSONException when code is absent; the catch only prints it, so no
            // toast or navigation follows.
            if (response.getString("code").equals("0")) {
                activity.showToast("结束行程");
                // Flag "first" finishes this screen with a slide animation, and "second" goes to
                // the main screen. Any other flag leaves the activity open after the toast.
                if (activity.flag
                        .equals("first")) {
                    activity.finish();
                    // Called after finish() so these animations apply to the exit transition.
                    activity.overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_right_out);
                } else if (activity.flag
                        .equals("second")) {
                    activity.goToMain();
                }
            } else {
                activity.showToast("结束行程失败，请重试。");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
