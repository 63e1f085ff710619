// Stands in for AMap's GeoFenceClient (location SDK): keeps polygon fences and tests each device fix
// (through AMapLocationClient) inside/outside every one; going in, going out or staying in is sent as the
// broadcast named by createPendingIntent, when the activate action asks for it. Keyword/POI fences need
// AMap's search server, which is not here, so they report a create error.
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoFenceClient {
	public static final int GEOFENCE_IN = 1;
	public static final int GEOFENCE_OUT = 2;
	public static final int GEOFENCE_STAYED = 4;

	private final Context context;
	private final AMapLocationClient locator;
	private final List<GeoFence> fences = new ArrayList<GeoFence>();
	private GeoFenceListener listener;
	private String action;
	private int activateAction;

	public GeoFenceClient(Context context) {
		this.context = context;
		locator = new AMapLocationClient(context);
		locator.setLocationListener(this::check);
	}

	public void createPendingIntent(String action) {
		this.action = action;
	}

	public void setGeoFenceListener(GeoFenceListener listener) {
		this.listener = listener;
	}

	public void setActivateAction(int activateAction) {
		this.activateAction = activateAction;
	}

	/** The fence id is the custom id. Fewer than 3 points make no polygon: error 1. */
	public void addGeoFence(List<DPoint> points, String customId) {
		if (points.size() < 3) {
			listener.onGeoFenceCreateFinished(new ArrayList<GeoFence>(), 1, customId);
			return;
		}
		GeoFence fence = new GeoFence(customId, points);
		fences.add(fence);
		listener.onGeoFenceCreateFinished(Collections.singletonList(fence), 0, customId);
		locator.startLocation();
	}

	/** No search server to find the POI: error 4. */
	public void addGeoFence(String keyword, String poiType, String city, int size, String customId) {
		listener.onGeoFenceCreateFinished(new ArrayList<GeoFence>(), 4, customId);
	}

	public void removeGeoFence() {
		locator.stopLocation();
		fences.clear();
	}

	private void check(AMapLocation fix) {
		if (fix.getErrorCode() != 0) {
			return;
		}
		for (GeoFence fence : fences) {
			boolean in = fence.contains(fix.getLatitude(), fix.getLongitude());
			int status = in ? (Boolean.TRUE.equals(fence.inside) ? GeoFence.STATUS_STAYED : GeoFence.STATUS_IN)
					: Boolean.FALSE.equals(fence.inside) ? 0 : GeoFence.STATUS_OUT;
			fence.inside = in;
			// statuses 1, 2, 3 go with the activate bits 1, 2, 4
			if (status != 0 && action != null && (activateAction & 1 << (status - 1)) != 0) {
				Intent intent = new Intent(action);
				intent.putExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, status);
				context.sendBroadcast(intent);
			}
		}
	}
}
