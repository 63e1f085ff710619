// Stands in for AMap's GeocodeResult (search SDK); no forward geocoding is asked here, so none is made.
package com.amap.api.services.geocoder;

import java.util.List;

public interface GeocodeResult {
	List<GeocodeAddress> getGeocodeAddressList();
}
