/*
 * Handles JSON replies for the return-deposit screen and updates that screen. Every callback first
 * dismisses the activity's loadingDialog if one exists. Only a successful reply with code "0"
 * changes the user session.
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

class ReturnDepositResponseHandler extends JsonHttpResponseHandler {
    final IsReturnDepositActivity activity;

    ReturnDepositResponseHandler(final IsReturnDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        // The toast text is the throwable's own message.
        Toast.makeText(this.activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject jsonObject) {
        LogUtils.log(this.activity.TAG, jsonObject.toString());
        // A reply without code, or a non-zero code without info, throws JSONException, which is
        // only logged, so the dialog is dismissed but no toast appears.
        try {
            if (this.activity.loadingDialog != null) {
                this.activity.loadingDialog.dismiss();
            }
            // On code "0" isDeposit is set to "1" and persisted with UserSession.save before the
            // activity finishes; any other code shows the server's info text and keeps the screen
            // open.
            if (jsonObject.getString("code").equals("0")) {
                this.activity.showToast("操作成功");
                UserSession.getInstance().isDeposit = "1";
                UserSession.save();
                this.activity.finish();
            } else {
                this.activity.showToast(jsonObject.getString("info"));
            }
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        } catch (JSONException ex2) {
            ex2.printStackTrace();
        }
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        LogUtils.log(responseString.toString());
    }
}
