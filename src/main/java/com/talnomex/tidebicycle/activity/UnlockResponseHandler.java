/*
 * Handles the reply to an unlock request for MainActivity. On code "0", factories "2" and "3" hand
 * off to checkOrderStatus; other factories record the order and open the mechanical lock or riding
 * page when flag is "0". Code "1" routes by its info text to order payment, the ride in progress
 * or a toast. Any failure syncs location, then later sets unlockTimedOut and queries the address
 * at cameraLat and cameraLng.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UnlockResponseHandler extends JsonHttpResponseHandler {
	final MainActivity activity;

	UnlockResponseHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * After any failure the flag is set and an address query is issued later, posted on the main
	 * looper so the UI thread is not blocked while it waits.
	 */
	final Runnable addressQuery = new Runnable() {
		@Override
		public void run() {
			activity.unlockTimedOut = true;
			activity.queryAddress(activity.cameraLat, activity.cameraLng);
		}
	};

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		activity.syncLocation();
		// The string-body failure waits 15 seconds and the JSON-body failure 12 seconds. Each call
		// makes its own Handler, so two failures post the runnable twice.
		new Handler(Looper.getMainLooper()).postDelayed(addressQuery, 15000);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		activity.syncLocation();
		new Handler(Looper.getMainLooper()).postDelayed(addressQuery, 12000);
	}

	@Override
	public void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject) {
		LogUtils.log(MainActivity.TAG, paramJSONObject.toString());
		try {
			if(paramJSONObject.getString("code").equals("0")){
				JSONObject localJSONObject1 = paramJSONObject.getJSONObject("data");
				activity.factory = paramJSONObject.getJSONObject("data").getString("factory");
				
				// Factories "2" and "3" keep the loading dialog open and only store device before
				// checkOrderStatus takes over.
				if (!activity.factory.equals("2")&&!activity.factory.equals("3")) {
				if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
				}
				activity.device = localJSONObject1.getString("device");
				activity.price = localJSONObject1.getString("price");
				activity.timeLong = localJSONObject1.getString("time_long");
				
				activity.orderSn = localJSONObject1.getString("order_sn");
				activity.bicycleNumber = localJSONObject1.getString("number");
				activity.startTime = localJSONObject1.getString("start_time");
								
					// Success needs flag "0" and a non-empty order_sn. Factory "4" then goes to
					// the mechanical lock page and any other factory to the riding page; every
					// other case shows an unlock-failed toast.
					if (localJSONObject1.getString("flag").equals("0") && !activity.orderSn.equals("")) {
						if (activity.loadingDialog != null) {
							activity.loadingDialog.dismiss();
						}						
						activity.showToast("开锁成功开始骑行");
						activity.syncLocation();
						if (activity.factory.equals("4")) {
							activity.goToMechanicalLock();
						}else {
							activity.goToRidingFirst();					
							}
						}else {
							if (activity.loadingDialog != null) {
								activity.loadingDialog.dismiss();
							}
							activity.showToast("开锁失败请重新尝试");
						}
				// syncLocation runs again after both outcomes, so a successful unlock syncs twice.
				activity.syncLocation();
				
				}else {
					activity.device = localJSONObject1.getString("device");
					activity.checkOrderStatus();
				}

				
			}else if(paramJSONObject.getString("code").equals("1")){
				if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
				}
				// The info text is matched exactly. "未完成订单" (unfinished order) leads to payment,
				// "未处理行程" (unprocessed trip) to the ride in progress, and "参数不全，请查证" (incomplete
				// parameters) to a rescan toast; any other text is shown as is.
				if(paramJSONObject.getString("info").equals("未完成订单")){
					JSONObject localJSONObject3 = paramJSONObject.getJSONObject("data");
					String userId = localJSONObject3.getString("user_id");
					activity.orderSn = localJSONObject3.getString("order_sn");
					
					
					activity.showToast("请先结算上次订单");
					if(!activity.orderSn.equals("")){
						activity.goToOrderPayment();
					}else{
						activity.showToast("当前网络不佳，请重试");
					}
					// The activity finishes even when order_sn is empty and only a toast was
					// shown.
					activity.finish();
					
				}else if(paramJSONObject.getString("info").equals("未处理行程")){
					JSONObject localJSONObject3 = paramJSONObject.getJSONObject("data");
					activity.bicycleNumber  = localJSONObject3.getString("number");
					activity.orderSn = localJSONObject3.getString("order_sn");
					activity.startTime = localJSONObject3.getString("start_time");
					activity.device = localJSONObject3.getString("device");
					activity.price = localJSONObject3.getString("price");
					activity.timeLong = localJSONObject3.getString("time_long");
					activity.factory = paramJSONObject.getJSONObject("data").getString("factory");
					
					activity.showToast("车辆使用中");
					if(!activity.orderSn.equals("")){
						// Factory "4" resumes on the mechanical riding page, and other factories
						// on the second riding page.
						if (activity.factory.equals("4")) {
							activity.goToRidingMechanical();
							Log.d("==" + MainActivity.TAG + "==","userOpenLockHandler" + paramJSONObject.toString());
						}else{
						activity.goToRidingSecond();
						}
					}else{
						activity.showToast("当前网络不佳，请重试");
					}
					activity.finish();
					activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
				}else if(paramJSONObject.getString("info").equals("参数不全，请查证")){
					activity.showToast("扫码失败，请重新扫码");
				}else{
					activity.showToast(paramJSONObject.getString("info"));
				}
			}else{
				if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
				}
				activity.showToast(paramJSONObject.getString("info"));
			}
		}catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		
		
		
	}
}
