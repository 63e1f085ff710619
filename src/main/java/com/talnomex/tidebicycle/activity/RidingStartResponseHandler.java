/*
 * Handles the start-ride reply for RidingActivity. Code "0" dismisses the loading dialog and, when
 * a bike number is known, records factory. For factory "3" it copies the Bluetooth MAC, converts
 * key and password with HexUtil and binds the BLE service. Code "1" only dismisses the dialog, and
 * other codes leave it showing.
 */
package com.talnomex.tidebicycle.activity;

import android.content.res.Resources;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.util.HexUtil;
import com.talnomex.tidebicycle.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class RidingStartResponseHandler extends JsonHttpResponseHandler {
    final RidingActivity activity;

    RidingStartResponseHandler(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String json,
                  Throwable throwable) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        LogUtils.log(json.toString());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject errorResponse) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                  JSONObject response) {
        // 响应中含蓝牙密钥和密码，只记录返回码
        Log.d(activity.tag, "code: " + response.optString("code"));
        try {
            // A missing code throws here; the catch only prints it, leaving the loading dialog up.
            if (response.getString("code").equals("0")) {

                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }

                JSONObject data = response.getJSONObject("data");

                // factory为3时读取蓝牙参数并绑定蓝牙服务
                if (activity.bikeNumber != null) {
                    activity.factory = data.getString("factory");
                    if (activity.factory.equals("3")) {
                        JSONObject bluetooth = data.getJSONObject("bluetooth");
                        // get(...).toString() turns a JSON number into its decimal text. A missing
                        // field throws JSONException, which skips bindBluetoothService.
                        activity.bluetoothMac = bluetooth.get("bluetooth_mac").toString();
                        String bluetoothKey = bluetooth.get("bluetooth_key").toString();
                        String bluetoothPwd = bluetooth.get("bluetooth_pwd").toString();
                        activity.key = HexUtil.parseKey(bluetoothKey);
                        activity.password = HexUtil.parsePassword(bluetoothPwd);
                        // Binding comes last so bluetoothMac, key and password are all set before
                        // the scan and command code reads them.
                        activity.bindBluetoothService();
                    }
                }
            } else if (response.getString("code").equals("1")) {
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
