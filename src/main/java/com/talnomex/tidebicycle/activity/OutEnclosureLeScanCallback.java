/*
 * Watches bluetooth scan results for the address in OutEnclosureActivity.bluetoothMac; a match
 * stops scanning and connects through the application's BluetoothLeService unless already
 * connected.
 */
package com.talnomex.tidebicycle.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.talnomex.tidebicycle.app.TideBicycleApplication;

class OutEnclosureLeScanCallback implements BluetoothAdapter.LeScanCallback {
	
	final OutEnclosureActivity activity;
	
	OutEnclosureLeScanCallback(OutEnclosureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		final String bluetoothMac = device.getAddress();
		if (this.activity.bluetoothMac.equals(bluetoothMac)) {
			activity.toggleBleScan(false);
			if (!this.activity.bleConnected) {
				if (TideBicycleApplication.getInstance().getBluetoothLeService().connect(device.getAddress())) {
					// bleConnected turns true only when connect returns true; otherwise it stays
					// false while scanning has already stopped.
					this.activity.bleConnected = true;
				}
			}
		}
	}
}
