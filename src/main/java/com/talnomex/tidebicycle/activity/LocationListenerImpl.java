/*
 * Copies each location from a system provider into RidingActivity's package-visible coordinate
 * fields, overwriting the previous fix.
 */
package com.talnomex.tidebicycle.activity;

import android.location.Location;
import android.location.LocationListener;

/**
 * System provider updates: each fix becomes RidingActivity's lastLatitude and lastLongitude.
 */
class LocationListenerImpl implements LocationListener {
	final RidingActivity activity;

	LocationListenerImpl(RidingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only the latest latitude and longitude are kept, with no time or accuracy stored.
		activity.lastLatitude = location.getLatitude();
		activity.lastLongitude = location.getLongitude();
	}
}
