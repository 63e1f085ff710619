/*
 * Forwards each system location fix to OutEnclosureActivity by overwriting its package-visible
 * latitude and longitude fields.
 */
package com.talnomex.tidebicycle.activity;

import android.location.Location;
import android.location.LocationListener;

/**
 * System provider updates: each fix becomes OutEnclosureActivity's latitude and longitude.
 */
class OutEnclosureGpsListener implements LocationListener {
	final OutEnclosureActivity activity;

	OutEnclosureGpsListener(OutEnclosureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Older fixes are replaced, not kept, and speed and accuracy are dropped.
		activity.latitude = location.getLatitude();
		activity.longitude = location.getLongitude();
	}
}
