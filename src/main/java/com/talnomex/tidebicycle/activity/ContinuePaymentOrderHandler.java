/*
 * Handles the reply to a WeChat order request. When code is "0", it reads the prepay parameters
 * from the data object, stores them in the activity through fillPayRequest, and then calls
 * launchWeChatPay with the app id. Both failure callbacks are empty, so a failed request leaves
 * the screen without any message.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONObject;

class ContinuePaymentOrderHandler extends JsonHttpResponseHandler {
    final ContinuePaymentActivity activity;

    ContinuePaymentOrderHandler(ContinuePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody,
                  Throwable error) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.log(activity.logTag, response.toString());
        try {
            if (response.getString("code").equals("0")) {
                // 数据处理
                JSONObject obj = new JSONObject(response.toString());
                JSONObject dataObj = obj.getJSONObject("data");

                // All ten keys are required. getString throws on the first missing key, and then
                // neither fillPayRequest nor launchWeChatPay runs.
                String mAppid = dataObj.getString("appid");
                String mMchid = dataObj.getString("mch_id");
                String mNonceStr = dataObj.getString("nonce_str");
                String mPrepayId = dataObj.getString("prepay_id");
                String mResultCode = dataObj.getString("result_code");
                String mReturnCode = dataObj.getString("return_code");
                String mReturnMsg = dataObj.getString("return_msg");
                String mSign = dataObj.getString("sign");
                String mTradeType = dataObj.getString("trade_type");
                String mTimestamp = dataObj.getString("timestamp");

                activity.fillPayRequest(mAppid, mMchid, mNonceStr, mPrepayId, mResultCode, mReturnCode, mReturnMsg, mSign, mTradeType, mTimestamp);

                // Called only after fillPayRequest has stored every field read above.
                activity.launchWeChatPay(mAppid);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Log.i("rechargeactivity","exception:"+e.getMessage());
            e.printStackTrace();
        }

    }
}
