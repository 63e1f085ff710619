package com.talnomex.tidebicycle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.talnomex.tidebicycle.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkScratchTest {
	@Test
	public void scratch() throws Exception {
		com.talnomex.tidebicycle.session.UserSession.load("1");
		org.robolectric.shadows.ShadowLog.stream = System.out;
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		System.out.println("GPS enabled " + lm.isProviderEnabled("gps") + " listeners " + shadowOf(lm).getLocationUpdateListeners());
		Location l = new Location("gps"); l.setLatitude(39.9); l.setLongitude(116.4);
		shadowOf(lm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
		java.lang.reflect.Field f = MainActivity.class.getDeclaredField("cameraLat"); f.setAccessible(true);
		System.out.println("cameraLat " + f.get(a));
		android.support.v4.widget.DrawerLayout d = a.findViewById(R.id.drawer_layout);
		android.view.View drawer = a.findViewById(R.id.left_drawer);
		System.out.println("open " + d.j(drawer));
		a.findViewById(R.id.ib_left).performClick();
		System.out.println("open after click " + d.j(drawer));
		com.talnomex.tidebicycle.bean.BicycleDetail bd = new com.talnomex.tidebicycle.bean.BicycleDetail();
		bd.setLatitude("39.91"); bd.setLongitude("116.41");
		java.lang.reflect.Method m = MainActivity.class.getDeclaredMethod("showNavigationDialog", com.talnomex.tidebicycle.bean.BicycleDetail.class); m.setAccessible(true); m.invoke(a, bd);
		shadowOf(Looper.getMainLooper()).idle();
		java.lang.reflect.Field t = MainActivity.class.getDeclaredField("addressText"); t.setAccessible(true);
		System.out.println("address " + ((android.widget.TextView) t.get(a)).getText());
		com.amap.api.location.CoordinateConverter c = new com.amap.api.location.CoordinateConverter(a);
		com.amap.api.location.DPoint p = c.coord(new com.amap.api.location.DPoint(39.915, 116.404)).convert();
		System.out.println("bd->gcj " + p.getLatitude() + "," + p.getLongitude());
		final String[] res = {null};
		new com.download.http.HttpDownloader().download("http://127.0.0.1:9/x.apk", "/tmp/sdk-x.apk", new com.b.a.c.a.d() {
			public void a(com.b.a.b.b e, String msg) { res[0] = "fail " + msg; }
			public void a(com.b.a.c.h r) { res[0] = "ok"; }
		});
		for (int i = 0; i < 50 && res[0] == null; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
		System.out.println("download " + res[0]);
	}
}
