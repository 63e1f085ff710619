package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

/**
 * Handles the Alipay order response for ReChargeActivity. The data array is read by position, so
 * the element order is what the server must keep.
 */
class WxPayCallback extends JsonHttpResponseHandler {
    final ReChargeActivity activity;

    WxPayCallback(ReChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
        LogUtils.log(String.valueOf(response));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.log(this.activity.TAG, response.toString());
        try {
            JSONObject jsonObj;
            // Only a code equal to the string "0" goes on. Any other code shows the server's info.
            if (response.getString("code").equals("0")) {
                jsonObj = new JSONObject(response.toString());
                // The array needs at least ten elements. A shorter one makes get throw
                // JSONException, which is caught below, and startAlipay is never called.
                JSONArray dataArr = jsonObj.getJSONArray("data");
                String appIdStr = dataArr.get(0).toString();
                String partnerIdStr = dataArr.get(1).toString();
                String nonceStr = dataArr.get(2).toString();
                String prepayIdStr = dataArr.get(3).toString();
                String resultCodeStr = dataArr.get(4).toString();
                String returnCodeStr = dataArr.get(5).toString();
                String returnMsgStr = dataArr.get(6).toString();
                String wxSignStr = dataArr.get(7).toString();
                String tradeType = dataArr.get(8).toString();
                String wxCharge2 = dataArr.get(9).toString();
                this.activity.startAlipay(appIdStr, partnerIdStr, nonceStr, prepayIdStr, resultCodeStr, returnCodeStr, returnMsgStr, wxSignStr, tradeType, wxCharge2);
            } else {
                this.activity.showToast(response.getString("info"));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Shows the throwable's message as a short toast.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Toast.makeText(this.activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
