// Stands in for AMap's BitmapDescriptorFactory (3D map SDK); with no renderer the image is not loaded.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		return new BitmapDescriptor();
	}
}
