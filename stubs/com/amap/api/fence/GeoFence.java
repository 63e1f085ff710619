// Stands in for AMap's GeoFence (location SDK): a polygon fence, and the extras of the broadcast that
// GeoFenceClient sends when a fix goes in, out or stays in.
package com.amap.api.fence;

import android.location.Location;

import com.amap.api.location.DPoint;

import java.util.Collections;
import java.util.List;

public class GeoFence {
	public static final String BUNDLE_KEY_FENCESTATUS = "event";
	public static final int STATUS_IN = 1;
	public static final int STATUS_OUT = 2;
	public static final int STATUS_STAYED = 3;

	private final String fenceId;
	private final List<DPoint> points;
	/** Whether the last fix was inside; null before the first fix. */
	Boolean inside;

	GeoFence(String fenceId, List<DPoint> points) {
		this.fenceId = fenceId;
		this.points = points;
	}

	public String getFenceId() {
		return fenceId;
	}

	/** One vertex list per polygon; a fence here is one polygon. */
	public List<List<DPoint>> getPointList() {
		return Collections.singletonList(points);
	}

	/** 1 = a polygon from points, the only kind made here. */
	public int getType() {
		return 1;
	}

	/** The mean of the vertices. */
	public DPoint getCenter() {
		double lat = 0, lng = 0;
		for (DPoint p : points) {
			lat += p.getLatitude();
			lng += p.getLongitude();
		}
		return new DPoint(lat / points.size(), lng / points.size());
	}

	/** Metres from the centre to the farthest vertex. */
	public float getRadius() {
		DPoint center = getCenter();
		float[] distance = new float[1];
		float radius = 0;
		for (DPoint p : points) {
			Location.distanceBetween(center.getLatitude(), center.getLongitude(),
					p.getLatitude(), p.getLongitude(), distance);
			radius = Math.max(radius, distance[0]);
		}
		return radius;
	}

	/** Ray casting along the latitude line of the point. */
	boolean contains(double lat, double lng) {
		boolean in = false;
		for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
			DPoint a = points.get(i), b = points.get(j);
			if ((a.getLatitude() > lat) != (b.getLatitude() > lat)
					&& lng < a.getLongitude() + (b.getLongitude() - a.getLongitude())
							* (lat - a.getLatitude()) / (b.getLatitude() - a.getLatitude())) {
				in = !in;
			}
		}
		return in;
	}
}
