/*
 * Finishes Bluetooth setup once the BLE service binds. It unwraps the service from the binder and
 * publishes it app-wide only if initialize() succeeds. It then either asks the system to enable
 * Bluetooth or starts the lock scan on the owning MainActivity. Disconnection clears the app-wide
 * reference.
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

class BluetoothServiceConnection implements ServiceConnection {
	final MainActivity activity;

	BluetoothServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		BluetoothLeService localBluetoothLeService = ((LocalBinder) service).getService();
		// A failed initialize leaves the application without a service, and nothing further
		// happens.
		if (localBluetoothLeService.initialize()) {
			TideBicycleApplication.getInstance().setBluetoothLeService(localBluetoothLeService);
			BluetoothAdapter localBluetoothAdapter = localBluetoothLeService.getBluetoothAdapter();
			if ((localBluetoothAdapter != null) && (!localBluetoothAdapter.isEnabled())) {
				Intent localIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				// The user's answer comes back to the activity's onActivityResult with request
				// code 2; a null adapter triggers neither branch.
				activity.startActivityForResult(localIntent, 2);
			} else if ((localBluetoothAdapter != null) && (localBluetoothAdapter.isEnabled())) {
				activity.scanBluetoothLock(true);
			}
		}
	}

	public void onServiceDisconnected(ComponentName name) {
		TideBicycleApplication.getInstance().setBluetoothLeService(null);
	}
}
