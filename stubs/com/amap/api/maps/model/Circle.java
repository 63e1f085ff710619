// Stands in for AMap's Circle (3D map SDK): a circle overlay kept by the map.
package com.amap.api.maps.model;

public final class Circle {
}
