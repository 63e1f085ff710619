/*
 * Turns a successful order response from ReChargeActivity into a payment call. When code is "0",
 * it reads ten string fields from the data object, passes them to fillWxPayRequest and then calls
 * sendWxPayRequest with the app id. Other codes and both failure callbacks do nothing, and no
 * loading dialog is touched here.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.util.Log;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

class AlipayCallback extends JsonHttpResponseHandler {
    final ReChargeActivity activity;

    AlipayCallback(ReChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.log(this.activity.TAG, response.toString());
        try {
            JSONObject jsonObj;
            JSONObject dataObj;
            // All ten keys must be present. The first missing one throws JSONException, which the
            // generic Exception branch logs, and neither activity call runs.
            if (response.getString("code").equals("0")) {
                jsonObj = new JSONObject(response.toString());
                dataObj = jsonObj.getJSONObject("data");
                String appId = dataObj.getString("appid");
                String mchId = dataObj.getString("mch_id");
                String nonceStr = dataObj.getString("nonce_str");
                String prepayId = dataObj.getString("prepay_id");
                String resultCode = dataObj.getString("result_code");
                String returnCode = dataObj.getString("return_code");
                String returnMsg = dataObj.getString("return_msg");
                String sign = dataObj.getString("sign");
                String tradeType = dataObj.getString("trade_type");
                String timeStamp = dataObj.getString("timestamp");
                // The fields are handed over before sending, and sendWxPayRequest receives only
                // appId.
                this.activity.fillWxPayRequest(appId, mchId, nonceStr, prepayId, resultCode, returnCode, returnMsg, sign, tradeType, timeStamp);
                this.activity.sendWxPayRequest(appId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e3) {
            Log.i("rechargeactivity", "exception:" + e3.getMessage());
            e3.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }
}
