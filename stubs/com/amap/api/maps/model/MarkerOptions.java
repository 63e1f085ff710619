// Stands in for AMap's MarkerOptions (3D map SDK): how a marker looks; nothing is drawn here.
package com.amap.api.maps.model;

public final class MarkerOptions {
	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions setFlat(boolean flat) {
		return this;
	}
}
