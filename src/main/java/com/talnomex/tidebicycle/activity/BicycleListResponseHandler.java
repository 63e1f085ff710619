/*
 * Handles the reply that lists nearby bicycles or reports a ride already in progress. Code "0"
 * turns each entry of data into a BicycleDetail and a map marker; code "1" copies the current
 * order into MainActivity fields, rebuilds the geofence list, routes to a riding screen chosen by
 * factory and flag, and finishes MainActivity. Any other code, and both failure callbacks, only
 * close the loading dialog.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.base.Enclosure;
import com.talnomex.tidebicycle.bean.BicycleDetail;
import com.talnomex.tidebicycle.geofence.GeoFenceManager;
import com.talnomex.tidebicycle.util.CoordinateUtil;
import com.talnomex.tidebicycle.util.LogUtils;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BicycleListResponseHandler extends JsonHttpResponseHandler {

    final MainActivity activity;
    private String licensePlate;

    BicycleListResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        LogUtils.log(responseString.toString());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.d("==" + MainActivity.TAG + "==", response.toString());
        try {
            // optString yields an empty string when code is absent, so such a reply reaches the
            // final else instead of throwing.
            if (response.optString("code").equals("0")) {
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                // unlockTimedOut works once: the timeout toast appears on the next code-0 list and
                // the flag is cleared right after.
                if (activity.unlockTimedOut) {
                    activity.showToast("请求超时请换车重试");
                    activity.unlockTimedOut = false;
                }
                // If data is not a JSON array, getJSONArray throws JSONException, caught below,
                // and no markers are added.
                JSONArray dataArray = new JSONObject(response.toString()).getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    // These fields are overwritten on each pass, so after the loop they hold the
                    // last bicycle.
                    activity.deviceCode = ((JSONObject) dataArray.get(i)).getString("number");
                    activity.bicycleLatitude = ((JSONObject) dataArray.get(i)).getString("latitude");
                    activity.bicycleLongitude = ((JSONObject) dataArray.get(i)).getString("longitude");
                    licensePlate =((JSONObject) dataArray.get(i)).getString("license_plate");
                    // pointX holds the latitude and pointY the longitude as parsed; a non-numeric
                    // value throws NumberFormatException, which neither catch clause handles.
                    activity.pointX = Double.parseDouble(activity.bicycleLatitude);
                    activity.pointY = Double.parseDouble(activity.bicycleLongitude);
                    // In the converted pair, index 0 is used as latitude and index 1 as longitude
                    // for both the BicycleDetail and the marker, so the detail carries converted
                    // rather than raw coordinates.
                    activity.location = CoordinateUtil.convert(activity.pointX, activity.pointY);
                    BicycleDetail bicycleDetail = new BicycleDetail();
                    bicycleDetail.setNumber(activity.deviceCode);
                    bicycleDetail.setLongitude(String.valueOf(activity.location[1]));
                    bicycleDetail.setLatitude(String.valueOf(activity.location[0]));
                    bicycleDetail.setLicensePlate(licensePlate);
                    activity.addBicycleMarker(new LatLng(activity.location[0], activity.location[1]), bicycleDetail);
                }
            } else if (response.optString("code").equals("1")) {
                // A ride is already in progress
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                // Every key here is read with getString, so one missing key throws JSONException
                // and stops before finish, leaving MainActivity open.
                activity.orderSn = response.getJSONObject("data").getString("order_sn");
                Log.d(MainActivity.TAG, activity.orderSn);
                activity.startTime = response.getJSONObject("data").getString("start_time");
                activity.device = response.getJSONObject("data").getString("device");
                activity.bicycleNumber = response.getJSONObject("data").getString("number");
                activity.timeLong = response.getJSONObject("data").getString("time_long");
                activity.price = response.getJSONObject("data").getString("price");
                activity.factory = response.getJSONObject("data").getString("factory");
                activity.bluetoothName = response.getJSONObject("data").getString("bluetooth");
                activity.showToast("车辆使用中。。。");

                // enclosure must be present, even as an empty array; with zero entries no fence is
                // added.
                JSONArray enclosureArray = response.getJSONObject("data").getJSONArray("enclosure");

                if (enclosureArray.length() > 0) {
                    for (int i = 0; i < enclosureArray.length(); i++) {
                        String id = enclosureArray.getJSONObject(i).getString("id");
                        String way = enclosureArray.getJSONObject(i).getString("way");
                        // The branch is chosen by the last character of way: "1" or "11" take the
                        // lolatitude branch, "2" or "12" the keyword, type and city branch, and
                        // any other ending adds no fence.
                        if (way.endsWith("1")) {
                            String lolatitude = enclosureArray.getJSONObject(i)
                                    .getString("lolatitude");
                            Enclosure mEnclosure = new Enclosure();
                            mEnclosure.setWay(way);
                            mEnclosure.setId(id);
                            mEnclosure.setLolatitude(lolatitude);
                            // enclosureList is only appended to here, so a second code-1 reply
                            // adds its fences after the earlier ones.
                            activity.enclosureList.add(mEnclosure);

                        } else if (way.endsWith("2")) {
                            String keyword = enclosureArray.getJSONObject(i).getString("keyword");
                            String type = enclosureArray.getJSONObject(i).getString("type");
                            String city = enclosureArray.getJSONObject(i).getString("city");
                            Enclosure mEnclosure = new Enclosure();
                            mEnclosure.setWay(way);
                            mEnclosure.setId(id);
                            mEnclosure.setKeyword(keyword);
                            mEnclosure.setType(type);
                            mEnclosure.setCity(city);
                            activity.enclosureList.add(mEnclosure);
                        }
                    }
                    // The fence manager is created only when at least one fence arrived. With
                    // none, geoFenceManager keeps its earlier value.
                    activity.geoFenceManager = new GeoFenceManager(activity.getApplicationContext(),
                            activity.aMap,
                            activity.fenceHandler,
                            activity.enclosureList);
                }
                // Example: factory "4" with order_sn "A1" and flag "0" opens the mechanical riding
                // screen; factory "4" with an empty order_sn falls to the else branch, where flag
                // "0" calls goToRidingSecond and "5" calls goToOutEnclosure.
                if (activity.factory.equals("4") && !activity.orderSn.equals("")) {
                    if (response.getJSONObject("data").getString("flag").equals("0")) {
                        activity.goToRidingMechanical();
                        Log.d("==gotoRiding==", "getDeviceListHandler" + response.toString());
                    }
                } else {
                    if (response.getJSONObject("data").getString("flag").equals("0")) {
                        activity.goToRidingSecond();
                    } else if (response.getJSONObject("data").getString("flag").equals("5")) {
                        activity.goToOutEnclosure();
                    }
                }
                // finish runs whatever the flag, so a flag matching no branch closes MainActivity
                // without opening another screen.
                activity.finish();
                activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            } else if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
