/*
 * Routes bluetooth broadcasts to OutEnclosureActivity by action string: connection and
 * disconnection show toasts, service discovery starts the command sequence, and incoming data goes
 * to handleBleResponse.
 */
package com.talnomex.tidebicycle.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talnomex.tidebicycle.app.TideBicycleApplication;

class OutEnclosureBroadcastReceiver extends BroadcastReceiver {
	
	final OutEnclosureActivity activity;
	
	OutEnclosureBroadcastReceiver(OutEnclosureActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		switch (action) {
			// Adapter state changes are only logged.
			case BluetoothAdapter.ACTION_STATE_CHANGED :
			    Log.e(this.activity.logTag, "state_changed");
				break;
			case "com.talnomex.tidebicycle.ACTION_GATT_CONNECTED" :
				this.activity.showToast("已连接");
				break;
			case "com.talnomex.tidebicycle.ACTION_GATT_SERVICES_DISCOVERED" :
				// The two-second delay comes before message 0, which makes OutEnclosureBleHandler
				// write the initial command.
				this.activity.bleHandler.sendEmptyMessageDelayed(0, 2000L);
				break;
			case "com.talnomex.tidebicycle.ACTION_GATT_DISCONNECTED" :
			    // Each disconnect broadcast starts another connect to the stored address before
			    // the toast.
			    TideBicycleApplication.getInstance().getBluetoothLeService().connect(this.activity.bluetoothMac);
			    this.activity.showToast("断开连接，请重试");
				break;
			case "com.talnomex.tidebicycle.ACTION_BLE_REAL_DATA" :
				String response = intent.getStringExtra("data");
				this.activity.handleBleResponse(response);
				break;
			default :
				break;
		}
	}
	
}
