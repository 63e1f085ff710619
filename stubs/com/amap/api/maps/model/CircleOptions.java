// Stands in for AMap's CircleOptions (3D map SDK): how a circle overlay looks; nothing is drawn here.
package com.amap.api.maps.model;

public final class CircleOptions {
	public CircleOptions fillColor(int color) {
		return this;
	}

	public CircleOptions strokeColor(int color) {
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		return this;
	}

	public CircleOptions radius(double radius) {
		return this;
	}

	public CircleOptions center(LatLng center) {
		return this;
	}
}
