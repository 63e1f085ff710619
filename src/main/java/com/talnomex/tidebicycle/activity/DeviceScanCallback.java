/*
 * Watches BLE scan results for the lock whose address equals activity.bluetoothMac, then stops
 * scanning and connects once. bleNotify is set only when connect returns true, so a refused
 * connect lets a later matching result try again.
 */
package com.talnomex.tidebicycle.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.talnomex.tidebicycle.app.TideBicycleApplication;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {

    final MainActivity activity;

    DeviceScanCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        String mac = device.getAddress();
        if (activity.bluetoothMac.equals(mac)) {
            activity.scanBluetoothLock(false);
            if (!activity.bleNotify) {
                if (TideBicycleApplication.getInstance().getBluetoothLeService().connect(device.getAddress())) {
                    activity.bleNotify = true;
                }
            }
        }
    }

}
