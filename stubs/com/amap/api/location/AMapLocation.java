// Stands in for AMap's AMapLocation (location SDK): a device fix with AMap's error code (0 = a fix).
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {
	private final int errorCode;
	private final String errorInfo;

	AMapLocation(Location fix) {
		super(fix);
		errorCode = 0;
		errorInfo = "success";
	}

	AMapLocation(int errorCode, String errorInfo) {
		super(LocationManager.GPS_PROVIDER);
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	/** Without a geocoding server the city of a fix is not known. */
	public String getCity() {
		return "";
	}
}
