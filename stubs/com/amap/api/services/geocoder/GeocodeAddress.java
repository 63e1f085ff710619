// Stands in for AMap's GeocodeAddress (search SDK); see GeocodeResult.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public interface GeocodeAddress {
	LatLonPoint getLatLonPoint();

	String getFormatAddress();
}
