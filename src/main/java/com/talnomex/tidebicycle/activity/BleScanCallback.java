/*
 * Watches LE scan results for the one device whose address equals the activity's bluetoothMac. On
 * a match it stops scanning and asks the shared service to connect.
 */
package com.talnomex.tidebicycle.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.talnomex.tidebicycle.app.TideBicycleApplication;

class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    final RidingActivity activity;

    BleScanCallback(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {

        String address = bluetoothDevice.getAddress();
        if (activity.bluetoothMac.equals(address)) {
            activity.setBluetoothScan(false);
            // The connecting flag keeps repeated scan hits from issuing a second connect. It is
            // set only when connect() returns true, so a failed attempt lets a later hit try
            // again.
            if (!activity.connecting) {
                if (TideBicycleApplication.getInstance().getBluetoothLeService().connect(bluetoothDevice.getAddress()))
                    activity.connecting = true;
            }
        }
    }
}
