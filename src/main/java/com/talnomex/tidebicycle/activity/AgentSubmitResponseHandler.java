/*
 * Reports the result of a submission made from RegionalAgentActivity. Every callback first
 * dismisses the activity's loading dialog if one is set. A JSON success then shows a toast chosen
 * by the code field, while a failure either logs the raw text or toasts the error message.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

class AgentSubmitResponseHandler extends JsonHttpResponseHandler {
    final RegionalAgentActivity activity;

    AgentSubmitResponseHandler(RegionalAgentActivity regionalAgentActivity) {
        this.activity = regionalAgentActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        LogUtils.log(response.toString());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.log(this.activity.TAG, response.toString());
        try {
            if (this.activity.loadingDialog != null) {
                this.activity.loadingDialog.dismiss();
            }
            // getString coerces non-string values, so a numeric 0 in the JSON also matches "0".
            // Any other value shows the failure toast.
            if (response.getString("code").equals("0")) {
                this.activity.showToast("提交成功");
            } else {
                this.activity.showToast("提交失败。。。");
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        Toast.makeText(this.activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
