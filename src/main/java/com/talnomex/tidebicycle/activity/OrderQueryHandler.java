/*
 * Handles the reply to a bike query for MainActivity. With no bicycleNumber set, code "0" is read
 * as an unfinished order and opens the unfinished-order dialog. With a number set, the bike's lock
 * and trend status, its fence enclosures and, for factory "3", its Bluetooth MAC, key and password
 * are copied into the activity, then a usage explanation is shown. Code "1" and JSON-body failures
 * show an unlock-failed toast.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.base.Enclosure;
import com.talnomex.tidebicycle.geofence.GeoFenceManager;
import com.talnomex.tidebicycle.util.HexUtil;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderQueryHandler extends JsonHttpResponseHandler {
	final MainActivity activity;

	OrderQueryHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// responseString is dereferenced here, so a null body would throw inside this failure
		// callback.
		LogUtils.log(responseString.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.showToast("开锁失败，请寻找其他车辆");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		Log.d(MainActivity.TAG, response.toString());
		
		try {
			// Codes "0" and "1" are handled here; any other code closes the loading dialog and
			// shows the server's info text.
			if(response.getString("code").equals("0")){
				
				if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
				}
				JSONObject localJSONObject1 = response.getJSONObject("data");
				// A null bicycleNumber selects the unfinished-order branch; an empty order_sn
				// there shows a network toast instead of the dialog.
				if (activity.bicycleNumber == null) {
					JSONObject localJSONObject3 = localJSONObject1.getJSONObject("order");
					activity.orderSn = localJSONObject3.getString("order_sn");
					// A missing "fence" key throws JSONException and skips the dialog.
					activity.fenceFlag = localJSONObject3.getString("fence");
					Log.d(MainActivity.TAG, "有未完成的订单：" + activity.orderSn);
					if (activity.orderSn.equals("")) {
						activity.showToast("当前网络不佳，请退出app重新进入");
					}else {
						activity.showUnfinishedOrderDialog();
					}
					
				} else {	
					activity.factory = localJSONObject1.getString("factory");
					
					String noteInfo = localJSONObject1.getString("noteinfo");			
					activity.bicycleStatus = localJSONObject1.getString("locks_status");
					String str3 = localJSONObject1.getString("trends_status");
					// This handler only sets fenceRequired to true, never to false, so it stays
					// true after an earlier reply where both statuses were "1".
					if (activity.bicycleStatus.equals("1") && str3.equals("1")) {
						activity.fenceRequired = true;
					}
				
					// Trend statuses "0", "2" and "3" each show a toast but do not stop the
					// method; the enclosures and usage explanation still follow.
					if (str3.equals("0")) {
						activity.showToast ("车辆回收状态");
					}else if (str3.equals("2")) {
						activity.showToast ("车辆入库状态");
					}else if (str3.equals("3")) {
						activity.showToast ("车辆报修状态");
					}	
				
					JSONArray localJSONArray = localJSONObject1.getJSONArray("enclosure");
					String lolatitude;
					// With an empty enclosure array, no GeoFenceManager is created and
					// geoFenceManager keeps its previous value.
					if (localJSONArray.length() > 0) {
						// Each enclosure's "way" is matched by its last character. An ending of
						// "1" keeps lolatitude, an ending of "2" keeps keyword, type and city, and
						// any other ending is skipped. For example, way "11" counts as the first
						// kind.
						for(int i=0;i<localJSONArray.length();i++){
							String enclosureId = localJSONArray.getJSONObject(i).getString("id");
							String way = localJSONArray.getJSONObject(i).getString("way");
							if(way.endsWith("1")){
								lolatitude = localJSONArray.getJSONObject(i).getString("lolatitude");
								Enclosure coordinateBean = new Enclosure();
								coordinateBean.setWay(way);
								coordinateBean.setId(enclosureId);
								coordinateBean.setLolatitude(lolatitude);
								// Entries are appended to activity.enclosureList, which this
								// handler never clears, so a second reply adds to the first
								// reply's entries.
								activity.enclosureList.add(coordinateBean);
							}else if (way.endsWith("2")) {
								String keywords = localJSONArray.getJSONObject(i).getString("keyword");
								String type = localJSONArray.getJSONObject(i).getString("type");
								String city = localJSONArray.getJSONObject(i).getString("city");
								Enclosure coordinateBean = new Enclosure();
								coordinateBean.setWay(way);
								coordinateBean.setId(enclosureId);
								coordinateBean.setKeyword(keywords);
								coordinateBean.setType(type);
								coordinateBean.setCity(city);
								activity.enclosureList.add(coordinateBean);
							}
						}
						// The GeoFenceManager gets the whole accumulated list with the map and
						// fenceHandler, and is rebuilt after each non-empty reply.
						activity.geoFenceManager = new GeoFenceManager(activity.getApplicationContext(), activity.aMap, activity.fenceHandler, activity.enclosureList);
					}	

					if (activity.factory.equals("3")){
						
							JSONObject localJSONObject2 = localJSONObject1.getJSONObject("bluetooth");
							activity.bluetoothMac = localJSONObject2.get("bluetooth_mac").toString();
							activity.lockKeyHex = localJSONObject2.get("bluetooth_key").toString();
							activity.lockPasswordHex = localJSONObject2.get("bluetooth_pwd").toString();
							if (activity.lockKeyHex != null) {
								// The hex key and password are parsed into static fields of
								// MainActivity. Every instance shares them until the next factory
								// "3" reply replaces them.
								MainActivity.lockKey = HexUtil.parseKey(activity.lockKeyHex);
							}
							if (activity.lockPasswordHex != null) {
								MainActivity.lockPassword = HexUtil.parsePassword(activity.lockPasswordHex);
							}
							Log.i(MainActivity.TAG + "bluetooth_mac", activity.bluetoothMac);
						}
	
					// Both branches make the same call, so showUsageExplain runs for every factory
					// value once parsing gets this far.
					if (activity.factory.equals("4")) {
						activity.showUsageExplain(noteInfo, localJSONArray);
					}else {
						activity.showUsageExplain(noteInfo, localJSONArray);
					}
				}
				
				
			}else if(response.getString("code").equals("1")){
				if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
				}
				activity.showToast("开锁失败，请寻找其他车辆");
			}else{
				if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
				}
				activity.showToast(response.getString("info"));
			}
		}catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
