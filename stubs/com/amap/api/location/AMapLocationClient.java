// Stands in for AMap's AMapLocationClient (location SDK): fixes come from this device's LocationManager
// (GPS, else the network provider) and reach the listener as AMapLocation with error code 0; with no
// provider on, or no location permission, the listener gets an AMapLocation carrying an error code.
package com.amap.api.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class AMapLocationClient {
	private final LocationManager manager;
	private AMapLocationListener listener;
	private final LocationListener fixes = fix -> {
		if (listener != null) {
			listener.onLocationChanged(new AMapLocation(fix));
		}
	};

	public AMapLocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * The option is dropped; AMap's client applies it to later fixes.
	 */
	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void startLocation() {
		String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
				: manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
		try {
			if (provider != null) {
				manager.requestLocationUpdates(provider, 0, 0, fixes, Looper.getMainLooper());
				return;
			}
		} catch (SecurityException e) {
		}
		if (listener != null) {
			listener.onLocationChanged(new AMapLocation(12, "无法定位：定位服务未开启或缺少定位权限"));
		}
	}

	public void stopLocation() {
		manager.removeUpdates(fixes);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}
}
