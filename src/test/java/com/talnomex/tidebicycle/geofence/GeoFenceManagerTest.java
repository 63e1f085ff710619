/*
 * Tests GeoFenceManager with Robolectric's location manager: fixes simulated through its shadow
 * reach the manager, and idling the main looper delivers what it posts. The first test builds a
 * fence from a point string and records the what codes its handler receives. The second builds two
 * enclosures, destroys the manager at once, and listens for the geofence broadcast action,
 * expecting none.
 */
package com.talnomex.tidebicycle.geofence;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talnomex.tidebicycle.base.Enclosure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeoFenceManagerTest {
	@Test
	public void ridingOutOfThePolygonReachesTheHandlerAsAnExit() {
		Context context = RuntimeEnvironment.getApplication();
		final List<Integer> messages = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
		// Points are longitude, latitude pairs: a square from 116.40 to 116.42 east and 39.90 to
		// 39.92 north.
		new GeoFenceManager(context, null, handler, "116.40,39.90;116.42,39.90;116.42,39.92;116.40,39.92");
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 39.91, 116.41 is the square's centre; 39.93 lies north of it, outside.
		shadowOf(locationManager).simulateLocation(fix(39.91, 116.41));
		shadowOf(locationManager).simulateLocation(fix(39.93, 116.41));
		// Messages wait on the main looper, and idling delivers them in the order they were
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
		// 0 fence made, 4 entered, 3 left
		assertEquals(Arrays.asList(0, 4, 3), messages);
	}

	@Test
	public void destroyRemovesTheFencesOfEveryEnclosure() {
		Context context = RuntimeEnvironment.getApplication();
		List<Enclosure> enclosures = new ArrayList<Enclosure>();
		for (String points : new String[] { "116.40,39.90;116.42,39.90;116.42,39.92;116.40,39.92",
				"116.50,39.90;116.52,39.90;116.52,39.92;116.50,39.92" }) {
			Enclosure enclosure = new Enclosure();
			enclosure.setWay("1");
			// Each enclosure's polygon uses the same longitude, latitude point format; the two
			// squares lie side by side, 0.10 degrees apart.
			enclosure.setLolatitude(points);
			enclosures.add(enclosure);
		}
		final List<String> events = new ArrayList<String>();
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				events.add(intent.getAction());
			}
		}, new IntentFilter("com.amap.geofence"));
		new GeoFenceManager(context, null, new Handler(Looper.getMainLooper()), enclosures).destroy();
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// One fix inside each square: 116.41 falls in the first, 116.51 in the second.
		shadowOf(locationManager).simulateLocation(fix(39.91, 116.41));
		shadowOf(locationManager).simulateLocation(fix(39.91, 116.51));
		shadowOf(Looper.getMainLooper()).idle();
		// neither fence is left to report an entry
		assertEquals(new ArrayList<String>(), events);
	}

	/**
	 * Builds a GPS-provider location carrying only the two coordinates given.
	 */
	private static Location fix(double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		return location;
	}
}
