/*
 * Builds string links for routes. The Amap link has its own query, while the Baidu intent link and
 * web link share the query that direction() assembles. Every value is joined as given, with no URL
 * encoding.
 */
package com.talnomex.tidebicycle.util;

import java.io.File;

/**
 * Route links from a start point to a bike for the Amap and Baidu map apps and Baidu's web map.
 * The installed checks look for the app's data directory, as they get no Context.
 */
public class MapNavUtil {

	public static boolean isAmapInstalled() {
		return new File("/data/data/com.autonavi.minimap").exists();
	}

	public static boolean isBaiduInstalled() {
		return new File("/data/data/com.baidu.BaiduMap").exists();
	}

	public static String buildAmapUri(String appName, String startLat, String startLng, String startName,
			String endLat, String endLng, String endName) {
		// Start and end go in as separate lat, lon and name fields, and dev=0 and t=2 are the same
		// for every route.
		return "androidamap://route?sourceApplication=" + appName + "&slat=" + startLat + "&slon=" + startLng
				+ "&sname=" + startName + "&dlat=" + endLat + "&dlon=" + endLng + "&dname=" + endName
				+ "&dev=0&t=2";
	}

	public static String buildBaiduUri(String startLat, String startLng, String startName, String endLat,
			String endLng, String endName, String region, String appPackage) {
		// The intent: form with its #Intent;…;end suffix is Android's intent URI syntax, naming
		// the bdapp scheme and the Baidu package.
		return "intent://map/direction?" + direction(startLat, startLng, startName, endLat, endLng, endName, region)
				+ "&src=" + appPackage + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
	}

	public static String buildWebUri(String startLat, String startLng, String startName, String endLat,
			String endLng, String endName, String region, String appName) {
		return "http://api.map.baidu.com/direction?" + direction(startLat, startLng, startName, endLat, endLng,
				endName, region) + "&output=html&src=" + appName;
	}

	private static String direction(String startLat, String startLng, String startName, String endLat,
			String endLng, String endName, String region) {
		// For example, 1, 2, A to 3, 4, B in region R gives
		// origin=latlng:1,2|name:A&destination=latlng:3,4|name:B&mode=walking&region=R.
		return "origin=latlng:" + startLat + "," + startLng + "|name:" + startName + "&destination=latlng:"
				+ endLat + "," + endLng + "|name:" + endName + "&mode=walking&region=" + region;
	}
}
