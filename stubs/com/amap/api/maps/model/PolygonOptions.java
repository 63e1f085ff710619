// Stands in for AMap's PolygonOptions (3D map SDK): how a polygon overlay looks; nothing is drawn here.
package com.amap.api.maps.model;

public final class PolygonOptions {
	public PolygonOptions addAll(Iterable<LatLng> points) {
		return this;
	}

	public PolygonOptions fillColor(int color) {
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		return this;
	}
}
