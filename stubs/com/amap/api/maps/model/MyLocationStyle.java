// Stands in for AMap's MyLocationStyle (3D map SDK): how the my-location dot looks; nothing is drawn here.
package com.amap.api.maps.model;

public final class MyLocationStyle {
	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		return this;
	}

	public MyLocationStyle myLocationType(int type) {
		return this;
	}
}
