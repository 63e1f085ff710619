package com.talnomex.tidebicycle.activity;

import android.location.Location;
import android.location.LocationListener;

/**
 * System provider updates: each fix becomes MainActivity's lastLat and lastLng.
 */
class GpsLocationListener implements LocationListener {
	final MainActivity activity;

	GpsLocationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only the latest fix is kept; each update overwrites the last.
		activity.lastLat = location.getLatitude();
		activity.lastLng = location.getLongitude();
	}
}
