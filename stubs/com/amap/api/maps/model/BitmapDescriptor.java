// Stands in for AMap's BitmapDescriptor (3D map SDK): a marker image, never drawn here.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
}
