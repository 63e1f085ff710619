/*
 * Turns a "lng,lat;lng,lat" string into a list of DPoint for building polygon fences.
 */
package com.talnomex.tidebicycle.geofence;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class PointParser {

	// Parses "lng,lat;lng,lat;..." into points; malformed pairs are skipped
	public static List parsePoints(String pointsStr) {
		List dPoints = new ArrayList();

		if (pointsStr != null) {
			if (!pointsStr.equals("")) {
				String[] DPointStr = pointsStr.split(";");
				for (int i = 0; i < DPointStr.length; i++) {
					if (DPointStr[i] != null) {
						if (!DPointStr[i].equals("")) {
							String[] point = DPointStr[i].split(",");
							try {
								// A segment that splits into other than two parts is dropped
								// without an exception; only a non-numeric part throws and is
								// caught.
								if (point.length == 2) {

									// Longitude comes first in the text but DPoint takes latitude
									// first, so "116.4,39.9" becomes DPoint(39.9, 116.4).
									double lat = Double.parseDouble(point[1]);
									double lng = Double.parseDouble(point[0]);

									DPoint dPoint = new DPoint(lat, lng);
									dPoints.add(dPoint);
								}

							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
					}

				}
			}
		}
		// A null or empty input returns an empty list, never null.
		return dPoints;

	}

}
