// Stands in for AMap's CoordinateConverter (location SDK): converts Baidu (BD-09) points to GCJ-02.
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {
	private DPoint point;

	public enum CoordType {
		BAIDU
	}

	public CoordinateConverter(Context context) {
	}

	/** Baidu is the only source type there is. */
	public CoordinateConverter from(CoordType type) {
		return this;
	}

	public CoordinateConverter coord(DPoint point) {
		this.point = point;
		return this;
	}

	public DPoint convert() {
		double k = Math.PI * 3000 / 180;
		double x = point.getLongitude() - 0.0065;
		double y = point.getLatitude() - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * k);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * k);
		return new DPoint(z * Math.sin(theta), z * Math.cos(theta));
	}
}
