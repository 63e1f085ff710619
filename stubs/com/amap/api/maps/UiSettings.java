// Stands in for AMap's UiSettings (3D map SDK): the map's on-screen controls; nothing is drawn here.
package com.amap.api.maps;

public class UiSettings {
	public void setCompassEnabled(boolean enabled) {
	}

	public void setScaleControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
