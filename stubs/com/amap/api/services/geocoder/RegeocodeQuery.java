// Stands in for AMap's RegeocodeQuery (search SDK): the point to name; radius and coordinate type do not
// matter without a server.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	final LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}
}
