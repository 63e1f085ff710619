package com.talnomex.tidebicycle.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amap.api.fence.GeoFence;

/**
 * Turns the geofence client's "com.amap.geofence" broadcast into a message to the manager's
 * handler: 4 on entering, 3 on leaving, 5 on staying inside, and 2 with the status as text for any
 * other status. Connectivity broadcasts are ignored.
 */
class GeoFenceReceiver extends BroadcastReceiver {
	private final GeoFenceManager manager;

	GeoFenceReceiver(GeoFenceManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action, such as a connectivity broadcast, is dropped before the status is
		// read.
		if (!"com.amap.geofence".equals(intent.getAction())) {
			return;
		}
		// A missing status extra reads as 0.
		int status = intent.getIntExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, 0);
		int what = status == GeoFence.STATUS_IN ? 4 : status == GeoFence.STATUS_OUT ? 3
				: status == GeoFence.STATUS_STAYED ? 5 : 2;
		// The manager's handler must exist before any broadcast arrives. The status text goes with
		// every message, not only with 2.
		manager.handler.obtainMessage(what, String.valueOf(status)).sendToTarget();
	}
}
