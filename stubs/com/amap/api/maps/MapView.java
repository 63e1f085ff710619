// Stands in for AMap's MapView (3D map SDK): a plain View found by id; there is no map renderer here.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private AMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap();
		}
		return map;
	}

	/**
	 * Empty, unlike AMap, which creates the map here.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	/** A resumed map starts its location layer again. */
	public void onResume() {
		if (map != null) {
			map.activateLocation();
		}
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
