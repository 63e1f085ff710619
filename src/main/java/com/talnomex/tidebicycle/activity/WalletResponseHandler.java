/*
 * Applies the server's balance reply to the wallet screen and the saved session. When code is "0",
 * it stores balance and deposit state in UserSession, updates both views, and posts what 0 to any
 * installed refresh handler. A failed request or another code posts what 3 instead. Each callback
 * first dismisses the loading dialog.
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

class WalletResponseHandler extends JsonHttpResponseHandler {
    final WalletActivity activity;

    WalletResponseHandler(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody,
                  Throwable error) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        // String.valueOf turns a null body into the text "null", so logging cannot throw here.
        LogUtils.log(String.valueOf(responseBody));  //error
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(3);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.log(activity.TAG, response.toString());
        try {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }

            if (response.getString("code").equals("0")) {
                // 数据处理
                JSONObject obj = new JSONObject(response.toString());
                JSONObject jsonObj = obj.getJSONObject("data");

                // get(...).toString() accepts numbers as well as strings, so a balance of 12.5
                // shows as "12.5元".
                String balance = jsonObj.get("balance").toString();
                String is_deposit = jsonObj.get("is_deposit").toString();

                UserSession.getInstance().money = balance;
                UserSession.getInstance().isDeposit = is_deposit;
                // The session is saved here and again below, after the deposit flag is normalised.
                UserSession.save();

                activity.balanceView.setText(balance+"元");

                // Any is_deposit other than "0" is stored as "1", so the session flag ends as
                // either "0" (paid) or "1".
                if (is_deposit.equals("0")) {
                    activity.depositView.setText("99元 退回押金");
                    UserSession.getInstance().isDeposit = "0";
                } else {
                    activity.depositView.setText("未交押金");
                    UserSession.getInstance().isDeposit = "1";
                }
                UserSession.save();

                if (activity.handler != null) {
                    activity.handler.sendEmptyMessage(0);
                }

            } else {
                // A non-zero code shows a toast and closes any running refresh as failed.
                activity.showToast("网络异常,无法准确获取数据，请检查网络设置");
                if (activity.handler != null) {
                    activity.handler.sendEmptyMessage(3);
                }

            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
