/*
 * Appends one page of trips from the server's reply to the activity's list. When code is "0", it
 * stores the page count, turns each array element into a map, refreshes the adapter, and posts
 * what 1 to any installed handler so it can close the load-more gesture. Each callback first
 * dismisses the progress dialog.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TripListResponseHandler extends JsonHttpResponseHandler {
    final TripActivity activity;

    TripListResponseHandler(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody,
                     Throwable error) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        // The body is only logged, and no handler message is sent.
        LogUtils.log(responseBody.toString());  //error
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.log(TripActivity.TAG, response.toString());
        try {
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }

            if (response.getString("code").equals("0")) {
                // Stored before the items are parsed, so LoadMoreResultHandler compares against
                // this reply's count.
                activity.pageCount = response.getString("pagecount");

                JSONObject obj = new JSONObject(response.toString());
                JSONArray jsonArray = obj.getJSONArray("data");

                String id;
                String number;
                String price;
                String create_time;
                Map<String, Object> tripItem;
                // Rows are appended to tripList and nothing here clears it, so each page adds to
                // the rows already held. Every element must be an object with all four keys. If
                // one fails, the rows added before it stay in the list without notifying the
                // adapter.
                for (int i = 0; i < jsonArray.length(); i++) {
                    id = ((JSONObject) jsonArray.get(i)).getString("id");
                    number = ((JSONObject) jsonArray.get(i)).getString("number");
                    price = ((JSONObject) jsonArray.get(i)).getString("price");
                    create_time = ((JSONObject) jsonArray.get(i)).getString("create_time");

                    // A fresh map per element is needed because the list keeps each reference.
                    tripItem = new HashMap<String, Object>();
                    tripItem.put("id", id);
                    tripItem.put("number", number);
                    tripItem.put("price", price);
                    tripItem.put("create_time", create_time);

                    activity.tripList.add(tripItem);
                }

                activity.adapter.notifyDataSetChanged();

                // When TripListRefreshListener.onLoadMore has installed its handler, what 1 tells
                // it to finish the load-more gesture.
                if (activity.handler != null) {
                    activity.handler.sendEmptyMessage(1);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
