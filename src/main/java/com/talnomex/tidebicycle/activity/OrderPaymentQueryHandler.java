/*
 * Handles the answer to OrderPaymentActivity's bill query. Code "0" closes the loading dialog,
 * stores the price, shows it in two views and writes the billing-rule text from first_price and
 * add_price. Any other code schedules queryAccount again while queryRetryCount is below 4, and
 * past that closes the dialog and toasts the server's "info". HTTP failures close the dialog and,
 * for a JSON body, toast the throwable's message; they never retry.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.LogUtils;

class OrderPaymentQueryHandler extends JsonHttpResponseHandler {
	
	final OrderPaymentActivity activity;
	
	OrderPaymentQueryHandler(OrderPaymentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtils.log(this.activity.TAG, response.toString());
		try {
			if (response.getString("code").equals("0")) {
				if (this.activity.loadingDialog != null) {
					this.activity.loadingDialog.dismiss();
				}
				this.activity.showToast("获取结账数据");
				response.getJSONObject("data").getString("user_id");
				response.getJSONObject("data").getString("number");
				// price is kept on the activity as the raw string, and both amount views show it
				// with the yuan suffix appended.
				this.activity.price = response.getJSONObject("data").getString("price");
				response.getJSONObject("data").getString("start_time");
				response.getJSONObject("data").getString("end_time");
				response.getJSONObject("data").getString("order_sn");
				String firstPrice = response.getJSONObject("data").getString("first_price");
				String addPrice = response.getJSONObject("data").getString("add_price");
				this.activity.amountView.setText(this.activity.price + "元");
				this.activity.amountLabel.setText(this.activity.price + "元");
				// outEnclosure selects the longer rule text that adds the fixed 50-yuan relocation
				// charge.
				if (this.activity.outEnclosure) {
					this.activity.orderIdView.setText("按时长计费第一个30分钟内" + firstPrice + "元，" + "此后每增加半小时增加" + addPrice + "元，此单包含车辆停放到红色区域外需支付的50元挪车费用。");
				} else {
					this.activity.orderIdView.setText("按时长计费第一个30分钟内" + firstPrice + "元，" + "此后每增加半小时增加" + addPrice + "元");
				}
				// This runs after the branch above and overwrites it, so outEnclosure false with
				// fence "1" still ends on the longer text; a null fence skips it.
				if (this.activity.fence != null && this.activity.fence.equals("1")) {
					this.activity.orderIdView.setText("按时长计费第一个30分钟内" + firstPrice + "元，"
							+ "此后每增加半小时增加" + addPrice + "元，此单包含车辆停放到红色区域外需支付的50元挪车费用。");
				}
				Log.d(this.activity.TAG, "获取结账数据成功。。。");
			} else {
				// retry the query up to four times, one second apart
				if (this.activity.queryRetryCount < 4) {
					// The retry is posted a second later on the main looper, so the UI thread is
					// not blocked while it waits.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							// queryRetryCount is never reset here, so later queries from the same
							// activity get fewer retries.
							activity.queryRetryCount += 1;
							// With the count at 3, this retry raises it to 4, so a further
							// non-zero reply takes the give-up branch.
							activity.queryAccount();
						}
					}, 1000);
				} else {
					// The loading dialog stays open through every retry and closes only here or on
					// success.
					if (this.activity.loadingDialog != null) {
						this.activity.loadingDialog.dismiss();
					}
					Log.d(this.activity.TAG, "当前网络不佳，获取结账数据失败。。。");
					this.activity.showToast(response.getString("info").toString());
				}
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
		// A plain-text failure closes the dialog and logs, with no toast and no retry;
		// String.valueOf turns a null body into "null".
		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.dismiss();
		}
		LogUtils.log(String.valueOf(responseString));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		if (this.activity.loadingDialog != null) {
			this.activity.loadingDialog.dismiss();
		}
		Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
	}
	
}
