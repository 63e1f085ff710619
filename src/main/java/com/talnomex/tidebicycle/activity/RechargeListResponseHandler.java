/*
 * Handles one page of consume records for RechargeRecordActivity. On code "0", it stores
 * pagecount, appends one map per data element to consumeList and refreshes consumeAdapter. If a
 * handler is set, it then sends message 1 so that a pending pull-up finishes. Each callback
 * dismisses the loading dialog when one is set. Failures either log the raw text or toast the
 * error message.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

class RechargeListResponseHandler extends JsonHttpResponseHandler {
    final RechargeRecordActivity activity;

    RechargeListResponseHandler(RechargeRecordActivity rechargeRecordActivity) {
        this.activity = rechargeRecordActivity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
        }
        LogUtils.log(s.toString());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.log(RechargeRecordActivity.TAG, response.toString());
        try {
            if (this.activity.loadingDialog != null) {
                this.activity.loadingDialog.dismiss();
            }
            if (response.getString("code").equals("0")) {
                // pagecount is kept as text, and LoadMoreHandler2 later parses it with
                // Integer.valueOf.
                this.activity.pageCount = response.getString("pagecount");
                JSONArray arr = new JSONObject(response.toString()).getJSONArray("data");
                // Rows are appended rather than replacing earlier ones, so successive pages build
                // one growing list. Each getString throws on a missing key, which stops the loop:
                // rows already added stay in the list, but no notify or message 1 follows.
                for (int i = 0; i < arr.length(); i++) {
                    String id = ((JSONObject) arr.get(i)).getString("id");
                    String number = ((JSONObject) arr.get(i)).getString("number");
                    String price = ((JSONObject) arr.get(i)).getString("price");
                    String createTime = ((JSONObject) arr.get(i)).getString("create_time");
                    Map<String, String> consumeMap = new HashMap();
                    consumeMap.put("id", id);
                    consumeMap.put("number", number);
                    consumeMap.put("price", price);
                    consumeMap.put("create_time", createTime);
                    this.activity.consumeList.add(consumeMap);
                }
                this.activity.consumeAdapter.notifyDataSetChanged();
                // Message 1 is what LoadMoreHandler2 uses to finish a pull-up. The check skips it
                // when no handler has been set.
                if (this.activity.handler != null) {
                    this.activity.handler.sendEmptyMessage(1);
                }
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
