/*
 * Reacts to Bluetooth broadcasts for MainActivity by action string: a connect shows a toast, a
 * disconnect reconnects to activity.bluetoothMac at once, real-time data is passed from the data
 * extra to handleBleResponse, and service discovery schedules message 0 on bleHandler. Actions not
 * listed have no effect.
 */
package com.talnomex.tidebicycle.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talnomex.tidebicycle.app.TideBicycleApplication;

class BluetoothEventReceiver extends BroadcastReceiver {

    final MainActivity activity;

    BluetoothEventReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.talnomex.tidebicycle.ACTION_GATT_CONNECTED":
                activity.showToast("已连接");
                break;
            case "com.talnomex.tidebicycle.ACTION_GATT_DISCONNECTED":
                // The reconnect uses the same bluetoothMac that DeviceScanCallback matches scan
                // results against.
                TideBicycleApplication.getInstance().getBluetoothLeService().connect(activity.bluetoothMac);
                activity.showToast("断开连接，正重试");
                break;
            case "com.talnomex.tidebicycle.ACTION_BLE_REAL_DATA":
                String data = intent.getStringExtra("data");
                activity.handleBleResponse(data);
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                Log.e(MainActivity.TAG, "state_changed");
                break;
            case "com.talnomex.tidebicycle.ACTION_GATT_SERVICES_DISCOVERED":
                activity.bleHandler.sendEmptyMessageDelayed(0, 2000L);
                break;
        }
    }
}
