// Stands in for AMap's GeocodeSearch (search SDK). There is no geocoding server here: a reverse-geocode
// query is answered, on the main thread after the call returns, with an address built from its point.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
	public static final String AMAP = "amap";
	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** 1000 is the success code. */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onRegeocodeSearched(
				new RegeocodeResult(new RegeocodeAddress("经纬度 " + query.point)), 1000));
	}
}
