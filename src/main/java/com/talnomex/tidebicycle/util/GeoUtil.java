package com.talnomex.tidebicycle.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class GeoUtil {

	/**
	 * A search result's point as a map position.
	 */
	public static LatLng toLatLng(LatLonPoint point) {
		// Copies latitude and longitude as they are, with no coordinate conversion.
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
