/*
 * Forwards each system location fix to RidingMechanicalActivity by overwriting its package-visible
 * latitude and longitude fields.
 */
package com.talnomex.tidebicycle.activity;

import android.location.Location;
import android.location.LocationListener;

/**
 * System provider updates: each fix becomes RidingMechanicalActivity's latitude and longitude.
 */
class MechanicalLocationListener implements LocationListener {
	final RidingMechanicalActivity activity;

	MechanicalLocationListener(RidingMechanicalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		// The two fields are written one after the other, and only the newest fix is kept.
		activity.latitude = location.getLatitude();
		activity.longitude = location.getLongitude();
	}
}
