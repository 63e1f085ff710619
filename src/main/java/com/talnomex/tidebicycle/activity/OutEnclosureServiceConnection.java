/*
 * Receives the bound BluetoothLeService, initializes it and, only when that succeeds, publishes it
 * on the application instance for OutEnclosureBleHandler and the broadcast receiver. It then asks
 * the user to turn bluetooth on if the adapter is off, or starts scanning if it is on; a null
 * adapter does neither. A disconnect sets the shared reference back to null.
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

class OutEnclosureServiceConnection implements ServiceConnection {
	
	final OutEnclosureActivity activity;
	
	OutEnclosureServiceConnection(OutEnclosureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder service) {
		BluetoothLeService bluetoothLeService = ((LocalBinder) service).getService();
		if (bluetoothLeService.initialize()) {
			TideBicycleApplication.getInstance().setBluetoothLeService(bluetoothLeService);
			BluetoothAdapter bluetoothAdapter = bluetoothLeService.getBluetoothAdapter();
			if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// The result comes back to the activity under request code 2.
				this.activity.startActivityForResult(enableBtIntent, 2);
			} else if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
				this.activity.toggleBleScan(true);
			}
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		TideBicycleApplication.getInstance().setBluetoothLeService(null);
	}
}
