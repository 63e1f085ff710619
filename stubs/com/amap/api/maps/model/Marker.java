// Stands in for AMap's Marker (3D map SDK): a marker kept by the map, carrying the code's object.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
	private final List<Object> overlays;
	private Object object;

	/** Made by AMap.addMarker, which keeps it in the map's overlays. */
	public Marker(List<Object> overlays) {
		this.overlays = overlays;
	}

	public void showInfoWindow() {
	}

	public void remove() {
		overlays.remove(this);
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	/**
	 * Ignored here; AMap's Marker moves to the position.
	 */
	public void setPosition(LatLng position) {
	}
}
