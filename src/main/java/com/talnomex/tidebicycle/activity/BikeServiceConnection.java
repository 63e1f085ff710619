/*
 * Binds the BLE service for RidingActivity. On connect it unwraps the binder, initializes the
 * service and publishes it on the application singleton. It then either asks the user to turn
 * Bluetooth on or starts a scan. On disconnect the singleton reference is set back to null, so
 * later lookups through the application get no service.
 */
package com.talnomex.tidebicycle.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talnomex.tidebicycle.app.TideBicycleApplication;
import com.talnomex.tidebicycle.service.BluetoothLeService;
import com.talnomex.tidebicycle.service.LocalBinder;

class BikeServiceConnection implements ServiceConnection {
    final RidingActivity activity;

    BikeServiceConnection(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        BluetoothLeService service = ((LocalBinder) iBinder).getService();
        // When initialize() returns false, nothing is published and neither the prompt nor the
        // scan runs.
        if (service.initialize()) {
            TideBicycleApplication.getInstance().setBluetoothLeService(service);
            BluetoothAdapter adapter = service.getBluetoothAdapter();

            // 如果蓝牙没有打开，跳出弹窗，要求打开蓝牙
            if (adapter != null && !adapter.isEnabled()) {
                Intent intent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 2 is the value the activity's result callback receives for this
                // enable prompt.
                activity.startActivityForResult(intent,
                        2);
                // 如果已经打开，则扫描
            } else {
                // A null adapter skips both branches, so there is no prompt and no scan.
                if ((adapter != null) && (adapter.isEnabled())) {
                    activity.setBluetoothScan(true);
                }
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        TideBicycleApplication.getInstance().setBluetoothLeService(null);
    }
}
