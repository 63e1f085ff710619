/*
 * Handles one page of recharge records for RechargeRecordActivity. On code "0", it stores
 * pagecount and turns each data element into a map of seven string fields, which it appends to
 * rechargeList. It then rebinds rechargeAdapter to recordListView, refreshes it, and sends message
 * 1 if a load-more handler is set. Each callback dismisses the loading dialog when one exists.
 * Failures either log the raw text or toast the error message.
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
import com.talnomex.tidebicycle.util.DistanceFormatter;
import com.talnomex.tidebicycle.util.LogUtils;

class RechargeRecordResponseHandler extends JsonHttpResponseHandler {
    final RechargeRecordActivity activity;

    RechargeRecordResponseHandler(RechargeRecordActivity rechargeRecordActivity) {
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
                // The page count is kept in pageCount. LoadMoreHandler2 compares it with (pageNo -
                // 1) * 20 to decide whether more pages remain.
                this.activity.pageCount = response.getString("pagecount");
                JSONArray arr = new JSONObject(response.toString()).getJSONArray("data");
                // Every field is read with getString, so a missing key throws JSONException
                // partway through the loop. Rows already added stay in rechargeList, but the
                // adapter is not refreshed and no message 1 is sent.
                for (int i = 0; i < arr.length(); i++) {
                    String rechargeId = ((JSONObject) arr.get(i)).getString("id");
                    String userId = ((JSONObject) arr.get(i)).getString("user_id");
                    String price = ((JSONObject) arr.get(i)).getString("price");
                    String orderSn = ((JSONObject) arr.get(i)).getString("order_sn");
                    String way = ((JSONObject) arr.get(i)).getString("way");
                    String status = ((JSONObject) arr.get(i)).getString("status");
                    String createTime = ((JSONObject) arr.get(i)).getString("create_time");
                    Map<String, String> rechargeMap = new HashMap();
                    rechargeMap.put("id", rechargeId);
                    rechargeMap.put("user_id", userId);
                    rechargeMap.put("price", price);
                    rechargeMap.put("order_sn", orderSn);
                    // When recordType is "2", the server's way value is replaced by one fixed
                    // label for every row. Otherwise the server's value is kept.
                    if (this.activity.recordType.equals("2")) {
                        rechargeMap.put("way", "行程消费");
                    } else {
                        rechargeMap.put("way", way);
                    }
                    rechargeMap.put("status", status);
                    // create_time is stored in the form DistanceFormatter.format returns, not as
                    // the raw server string.
                    rechargeMap.put("create_time", DistanceFormatter.format(createTime));
                    this.activity.rechargeList.add(rechargeMap);
                }
                // setAdapter runs on every successful page. This binds recordListView to
                // rechargeAdapter even if a different adapter was set on it before.
                this.activity.recordListView.setAdapter(this.activity.rechargeAdapter);
                this.activity.rechargeAdapter.notifyDataSetChanged();
                // LoadMoreHandler2 uses message 1 to end a pull-up. Without a handler set, no
                // message is sent.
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
