// Stands in for AMap's CameraPosition (3D map SDK): where the camera points.
package com.amap.api.maps.model;

public final class CameraPosition {
	public final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}
}
