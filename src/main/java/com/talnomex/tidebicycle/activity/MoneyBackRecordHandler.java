/*
 * Turns one page of money-back records from the server into rows of MoneyBackRecordActivity's
 * list. Code "0" adds one map per element of the "data" array, sends message 1 to the activity's
 * handler and refreshes the adapter; any other code, or an HTTP failure, sends message 3. With the
 * LoadMoreHandler from onLoadMore installed, message 1 finishes the load-more gesture and message
 * 3 rolls back the page number.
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

class MoneyBackRecordHandler extends JsonHttpResponseHandler {
	final MoneyBackRecordActivity activity;
	
	MoneyBackRecordHandler(MoneyBackRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtils.log(this.activity.TAG, response.toString());
		try {
			
			// The dialog closes before the code check, so any parsed reply dismisses it.
			if (this.activity.loadingDialog != null) {
				this.activity.loadingDialog.dismiss();
			}
			
			if (response.getString("code").equals("0")) {
				// pagecount stays a string here; LoadMoreHandler parses it, and with 45 and
				// pageNum 3 the test 45 > 40 reports more pages.
				this.activity.totalCount = response.getString("pagecount");
				final JSONObject responseObject = new JSONObject(response.toString());
				final JSONArray jsonArray =  responseObject.getJSONArray("data");
				// A missing key throws JSONException, caught below: rows added before it stay in
				// the list, but no message goes out and the adapter is not notified.
				for (int i = 0; i < jsonArray.length(); i++) {
					String id = ((JSONObject) jsonArray.get(i)).getString("id");
					String userId = ((JSONObject) jsonArray.get(i)).getString("user_id");
					String price = ((JSONObject) jsonArray.get(i)).getString("price");
					String order_sn = ((JSONObject) jsonArray.get(i)).getString("order_sn");
					String way = ((JSONObject) jsonArray.get(i)).getString("way");
					String flag_time = ((JSONObject) jsonArray.get(i)).getString("flag_time");
					Map<String, String> record_map = new HashMap<String, String>();
					record_map.put("id", id);
					record_map.put("user_id", userId);
					record_map.put("price", price);
					record_map.put("order_sn", order_sn);
					record_map.put("way", way);
					if (this.activity.isConsumeTab) {
						record_map.put("status", "退款处理中");
					} else {
						record_map.put("status", "已退款");
					}
					record_map.put("flag_time", DistanceFormatter.format(flag_time));
					
					this.activity.recordList.add(record_map);
				}
				// Rows are appended, so each page extends the list; when handler is null no
				// message is sent.
				if (this.activity.handler != null) {
					this.activity.handler.sendEmptyMessage(1);
				}
				this.activity.adapter.notifyDataSetChanged();
			} else if (this.activity.handler != null) {
				this.activity.handler.sendEmptyMessage(3);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.dismiss();
		}
		LogUtils.log(String.valueOf(responseString));
		if (this.activity.handler != null) {
			this.activity.handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.dismiss();
		}
		Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
		if (this.activity.handler != null) {
			this.activity.handler.sendEmptyMessage(3);
		}
	}
	
}
