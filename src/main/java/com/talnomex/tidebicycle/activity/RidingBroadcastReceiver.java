/*
 * Reacts to BLE status broadcasts for RidingActivity by action string. A connection shows a toast,
 * and a disconnection triggers an immediate reconnect to bluetoothMac. Service discovery schedules
 * message 0 on uiHandler after two seconds, and data broadcasts pass their "data" extra to
 * handleBluetoothResponse. Adapter state changes are only logged.
 */
package com.talnomex.tidebicycle.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talnomex.tidebicycle.app.TideBicycleApplication;

class RidingBroadcastReceiver extends BroadcastReceiver {
    final RidingActivity activity;

    RidingBroadcastReceiver(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Switching on a String throws NullPointerException when the intent has no action;
        // unmatched actions have no effect.
        switch (intent.getAction()) {
            case "com.talnomex.tidebicycle.ACTION_GATT_CONNECTED":
                activity.showToast("已连接");
                break;
            case "com.talnomex.tidebicycle.ACTION_GATT_DISCONNECTED":
                // 断开后重新连接
                TideBicycleApplication.getInstance().getBluetoothLeService().connect(activity.bluetoothMac);
                activity.showToast("断开连接，请重试");
                break;
            case "com.talnomex.tidebicycle.ACTION_GATT_SERVICES_DISCOVERED":
                // 发现服务后延迟发送初始化命令
                activity.uiHandler.sendEmptyMessageDelayed(0, 2000l);
                break;
            case "com.talnomex.tidebicycle.ACTION_BLE_REAL_DATA":
                // 根据蓝牙数据进行进一步的操作
                String dataStr = intent.getStringExtra("data");
                // A missing extra arrives here as null and is passed on unchanged.
                activity.handleBluetoothResponse(dataStr);
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                Log.e(activity.tag, "state_changed");
                break;

        }

    }
}
