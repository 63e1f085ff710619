// Stands in for AMap's GeoFenceListener (location SDK): error code 0 means the fences were made.
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
	void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}
