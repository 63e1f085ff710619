// Stands in for AMap's map controller (3D map SDK): keeps the overlays and the camera the code adds and
// moves, and runs the my-location layer through the LocationSource; nothing is drawn.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	private final List<Object> overlays = new ArrayList<Object>();
	private final UiSettings uiSettings = new UiSettings();
	private LatLng target = new LatLng(0, 0);
	private float zoom = 10;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private boolean located;
	private OnCameraChangeListener cameraChangeListener;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		activateLocation();
	}

	void activateLocation() {
		if (myLocationEnabled && locationSource != null) {
			locationSource.activate(this::showMyLocation);
		}
	}

	/** The first fix of the my-location layer centres the camera on it. */
	private void showMyLocation(Location fix) {
		if (!located) {
			located = true;
			moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(fix.getLatitude(), fix.getLongitude()), zoom));
		}
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		zoom = update.zoom;
		if (cameraChangeListener != null) {
			CameraPosition position = new CameraPosition(target);
			cameraChangeListener.onCameraChange(position);
			cameraChangeListener.onCameraChangeFinish(position);
		}
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	/**
	 * The options are ignored here, unlike AMap, whose marker takes its position and icon from
	 * them.
	 */
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(overlays);
		overlays.add(marker);
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle();
		overlays.add(circle);
		return circle;
	}

	/** The options stand for the drawn polygon. */
	public PolygonOptions addPolygon(PolygonOptions options) {
		overlays.add(options);
		return options;
	}

	public void clear(boolean keepMyLocation) {
		overlays.clear();
	}

	/** There are no touches here, so no marker is ever clicked. */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}
}
