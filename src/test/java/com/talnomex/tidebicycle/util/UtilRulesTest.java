/*
 * Pins hex parsing of keys and passwords, the coordinate shift, formatting of server seconds,
 * PayResult's map keys and an Enclosure parcel round trip.
 */
package com.talnomex.tidebicycle.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.talnomex.tidebicycle.base.Enclosure;
import com.talnomex.tidebicycle.constant.PayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The rules the lock, map, ride, record and payment jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void lockKeyAndPasswordBytesFromHex() {
		assertArrayEquals(new byte[] { 0x0a, (byte) 0xfb }, HexUtil.parseKey("0aFB"));
		assertEquals("0afb", HexUtil.bytesToHex(new byte[] { 0x0a, (byte) 0xfb }));
		// parsePassword packs two digits per byte and pads with zeros: "123456" gives 12 34 56,
		// then three zero bytes.
		assertArrayEquals(new byte[] { 0x12, 0x34, 0x56, 0, 0, 0 }, HexUtil.parsePassword("123456"));
	}

	@Test
	public void gpsToMapCoordinates() {
		// The result is {latitude, longitude}, moved by about +0.0014 and +0.0062 degrees; 1e-7
		// degrees is about a centimetre.
		double[] gcj = CoordinateUtil.convert(39.915, 116.404);
		assertEquals(39.91640428, gcj[0], 1e-7);
		assertEquals(116.41024450, gcj[1], 1e-7);
	}

	@Test
	public void serverSecondsAsDateAndDuration() {
		TimeZone zone = TimeZone.getDefault();
		// format uses the default zone, so the zone is pinned to UTC+8 for a fixed text, and
		// finally restores it even if the assertion fails.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			assertEquals("2017-07-14 10:40", DistanceFormatter.format("1500000000"));
		} finally {
			TimeZone.setDefault(zone);
		}
		// End minus start is 3725 s, which is 1 h 2 min 5 s, written as 01:02:05.
		assertEquals("01:02:05", DurationUtil.getDuration("1500000000", "1500003725"));
	}

	@Test
	public void alipayResultMap() {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "9000");
		result.put("result", "paid");
		result.put("memo", "ok");
		PayResult payResult = new PayResult(result);
		assertEquals("9000", payResult.getResultStatus());
		assertEquals("paid", payResult.getResult());
		assertEquals("ok", payResult.getResultInfo());
	}

	@Test
	public void enclosureSurvivesParcel() {
		Enclosure enclosure = new Enclosure();
		enclosure.setWay("12");
		enclosure.setLolatitude("116.40,39.91;116.41,39.92;116.42,39.91");
		enclosure.setKeyword("公园");
		enclosure.setType("110000");
		enclosure.setCity("北京");
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(enclosure, 0);
		parcel.setDataPosition(0);
		Enclosure read = parcel.readParcelable(Enclosure.class.getClassLoader());
		// Setters and getters do not pair by name: way "12" reads back through getType as "2", and
		// setType's value reads back through getPoiType.
		assertEquals("2", read.getType());
		assertEquals("116.40,39.91;116.41,39.92;116.42,39.91", read.getPoints());
		assertEquals("公园", read.getKeyword());
		assertEquals("110000", read.getPoiType());
		assertEquals("北京", read.getCity());
	}
}
