/*
 * Drives the ride screens by playing the rider, the server's locations and the lock together. ride
 * scans a bike on the home screen and confirms. Then a Start.Lock appears with the MAC and key
 * MainActivity chose and answers each expected command, once for the unlock and once more when
 * RidingActivity connects. The fields lock, mac and key carry that lock from ride to the test
 * body, so a test can later close the lock or make it reappear. next moves from a finishing screen
 * to the one it started and tears the old one down, and Start.fix moves the rider across the
 * fence.
 */
package com.talnomex.tidebicycle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.Start;
import com.talnomex.tidebicycle.StartTest;
import com.talnomex.tidebicycle.base.Enclosure;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ride screens: a Bluetooth lock's ride (J6), a code lock's ride (J7), a ride locked outside the red fence (J8). */
@RunWith(RobolectricTestRunner.class)
public class RideTest {

	/**
	 * Fixed lock replies. TOKEN, BATTERY and UNLOCKED answer the commands in the unlock handshake,
	 * and CLOSED is said unprompted to end a ride.
	 */
	static final String TOKEN = "060204A1B2C3D45A0000010000000000", BATTERY = "0202015A000000000000000000000000",
			UNLOCKED = "05020100000000000000000000000000", CLOSED = "05080100000000000000000000000000";

	/**
	 * Set by ride and used afterwards by the test that called it, so each test drives its own
	 * lock.
	 */
	Start.Lock lock;
	String mac;
	byte[] key;

	@Test
	public void bluetoothRideCountsTimeAndPriceUntilTheLockCloses() throws Exception {
		RidingActivity riding = ride("13903000001", "30001");
		// The price appears only once the ride screen has its order from the server.
		Start.until(() -> StartTest.text(riding, R.id.tv_ar_price).equals("1.00元"));
		// Robolectric leaves the window's visibility GONE, which holds a Chronometer still; the window manager shows it
		riding.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		// A reading from 00:00:01 to 00:00:09 shows the timer has started and counted at least one
		// second.
		Start.until(() -> StartTest.text(riding, R.id.cn_ar_lengthoftime).matches("00:00:0[1-9]"));
		assertEquals("30001", StartTest.text(riding, R.id.tv_ar_number));
		assertFalse(riding.isFinishing()); // the lock reported itself open: the ride goes on
		lock.say(CLOSED);
		// Closing the lock ends the ride, and the screen hands over to payment.
		assertEquals(OrderPaymentActivity.class, next(riding).getClass());
	}

	@Test
	public void codeLockShowsItsCodeCountsDownAndTheRideEnds() throws Exception {
		Start.rider("13903000002");
		MechanicalLockActivity code = Robolectric.buildActivity(MechanicalLockActivity.class, new Intent()
				.putExtra("number", "40001").putExtra("latitudeGps", "31.23").putExtra("longitudeGps", "121.47")).setup().get();
		Start.until(() -> "获取密码成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue((StartTest.text(code, R.id.tv_aml_pass1) + StartTest.text(code, R.id.tv_aml_pass2) + StartTest.text(code, R.id.tv_aml_pass3)
				+ StartTest.text(code, R.id.tv_aml_pass4)).matches("\\d{4}"));
		// The countdown is running when the label reads 11 followed by one digit and the retry
		// text.
		Start.until(() -> StartTest.text(code, R.id.tv_aml_second).matches("11\\d秒后重新获取"));
		code.countdownSeconds = 1; // the countdown sleeps on the real clock: skip to its last second
		Activity riding = next(code);
		assertEquals(RidingMechanicalActivity.class, riding.getClass());
		Start.until(() -> StartTest.text(riding, R.id.tv_ar_price).equals("1.00元"));
		// Ends the code-lock ride from its button and confirms. The next screen must be payment,
		// with the ended toast shown.
		riding.findViewById(R.id.bt_ar_end).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertEquals(OrderPaymentActivity.class, next(riding).getClass());
		assertTrue(ShadowToast.showedToast("行程已结束"));
	}

	@Test
	public void codeLockCountdownEndsWhenThePageIsLeftOrDestroyed() throws Exception {
		Start.login("13903000004");
		Intent bike = new Intent().putExtra("number", "40001");
		MechanicalLockActivity left = Robolectric.buildActivity(MechanicalLockActivity.class, bike).setup().get();
		// One instance is left through its repair link and the other is destroyed; both countdown
		// threads must then stop.
		left.findViewById(R.id.tv_aml_repair).performClick();
		ActivityController<MechanicalLockActivity> destroyed = Robolectric.buildActivity(MechanicalLockActivity.class, bike).setup();
		destroyed.destroy();
		// join is bounded to 3 seconds, so a thread that never ends fails the asserts below
		// instead of hanging the run.
		left.countdownThread.join(3000);
		destroyed.get().countdownThread.join(3000);
		assertFalse(left.countdownThread.isAlive());
		assertFalse(destroyed.get().countdownThread.isAlive());
	}

	@Test
	public void bluetoothRideScreenOpensWithLocationOff() throws Exception {
		Start.login("13903000005");
		LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, the screen must still open, show the bike number and tear down
		// without throwing.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Intent ride = new Intent().putExtra("flag", "first").putExtra("number", "40001")
				.putParcelableArrayListExtra("enclosureList", new ArrayList<Enclosure>());
		ActivityController<RidingActivity> bluetooth = Robolectric.buildActivity(RidingActivity.class, ride).setup();
		assertEquals("40001", StartTest.text(bluetooth.get(), R.id.tv_ar_number));
		bluetooth.pause().stop().destroy();
	}

	@Test
	public void rideLockedOutsideTheFenceIsUnlockedByScanAndBluetoothThenTowed() throws Exception {
		RidingActivity riding = ride("13903000003", "30002");
		// Splitting on both separators flattens the points into longitude, latitude pairs, so
		// indexes 4 and 5 are the third point.
		String[] fence = ((Enclosure) riding.getIntent().getParcelableArrayListExtra("enclosureList").get(0)).getPoints().split("[,;]");
		double lat = Double.parseDouble(fence[5]), lng = Double.parseDouble(fence[4]); // its north-east corner
		// A fix just inside the corner, then one 0.01 degrees north of it and outside, must raise
		// the warning.
		Start.fix(lat - 0.001, lng - 0.001);
		Start.fix(lat + 0.01, lng);
		Start.until(() -> riding.findViewById(R.id.ll_ar_attention).getVisibility() == View.VISIBLE);
		// Closing the lock outside the fence leads to OutEnclosureActivity rather than payment.
		lock.say(CLOSED);
		OutEnclosureActivity out = (OutEnclosureActivity) next(riding);
		Start.fix(lat + 0.011, lng);
		Start.until(() -> StartTest.text(out, R.id.tv_aoe_price).equals("1.00元") && StartTest.text(out, R.id.bt_aoe_open).equals("扫码开锁"));

		// Scans the same bike again. The lock reappears with the same MAC and key and gives the
		// three unlock answers, and the rider returns to RidingActivity.
		Start.scan(out, R.id.bt_aoe_open, "https://bike.example/?n=30002");
		lock.appear(mac, key);
		lock.answer("06010101", TOKEN);
		lock.answer("02010101A1B2C3D4", BATTERY);
		lock.answer("050106", UNLOCKED);
		RidingActivity again = (RidingActivity) next(out);
		assertTrue(ShadowToast.showedToast("开锁成功"));
		lock.appear(mac, key);
		// Still north of the fence, so the warning shows again before the second close.
		Start.fix(lat + 0.012, lng);
		Start.until(() -> again.findViewById(R.id.ll_ar_attention).getVisibility() == View.VISIBLE);
		lock.say(CLOSED);

		OutEnclosureActivity towed = (OutEnclosureActivity) next(again);
		towed.findViewById(R.id.bt_aoe_spendend).performClick();
		// The towing prompt must state the 50 fee before it is confirmed.
		assertTrue(Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("托运费:50元"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Activity pay = next(towed);
		Start.until(() -> StartTest.text(pay, R.id.tv_aop_orderid).endsWith("此单包含车辆停放到红色区域外需支付的50元挪车费用。"));
		// 51.00 is the 1.00 ride plus the 50 towing fee.
		assertEquals("51.00元", StartTest.text(pay, R.id.tv_aop_amount));
	}

	@Test
	public void outOfFenceScreenWaitsOutABusyServerWithoutHoldingTheScreenAndStopsLocatingWhenClosed() throws Exception {
		Start.login("13903000022");
		LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Listener count before the screen opens; after destroy it must be back to this.
		int locating = shadowOf(location).getLocationUpdateListeners().size();
		ActivityController<OutEnclosureActivity> out = Robolectric.buildActivity(OutEnclosureActivity.class, new Intent()
				.putExtra("flag", "second").putExtra("number", "30002").putParcelableArrayListExtra("enclosureList", new ArrayList<Enclosure>())).setup();
		long start = System.currentTimeMillis();
		// Feeds the return callback a busy reply (code 1) directly. It must come back within 3
		// seconds with one retry counted, so the wait before retrying does not block the calling
		// thread.
		out.get().returnCallback.onSuccess(200, null, new JSONObject().put("code", "1").put("info", "目前网络请求过多，请稍后重试"));
		assertTrue(System.currentTimeMillis() - start < 3000);
		assertEquals(1, out.get().retryCount);
		out.pause().stop().destroy();
		assertEquals(locating, shadowOf(location).getLocationUpdateListeners().size());
	}

	/** A rider scans a Bluetooth-only bike on the home screen; its lock opens over Bluetooth and the ride screen connects to it. */
	RidingActivity ride(String phone, String bike) throws Exception {
		// Start.rider returns the logged-in home screen.
		MainActivity main = (MainActivity) Start.rider(phone);
		Start.scan(main, R.id.ib_am_scan, "https://qrcode.example/?n=" + bike);
		Start.until(() -> main.findViewById(R.id.ll_am_explain).getVisibility() == View.VISIBLE);
		lock = new Start.Lock();
		main.findViewById(R.id.tv_am_conf).performClick();
		// Both are read after confirm, once the home screen has the scanned bike's lock MAC and
		// key.
		mac = main.bluetoothMac;
		key = MainActivity.lockKey;
		lock.appear(mac, key);
		lock.answer("06010101", TOKEN);
		lock.answer("02010101A1B2C3D4", BATTERY);
		lock.answer("050106", UNLOCKED);
		// After the unlock answers the home screen starts the riding screen. Its lock connection
		// then gets a second handshake, ending with a different command and reply.
		RidingActivity riding = (RidingActivity) next(main);
		lock.appear(mac, key);
		lock.answer("06010101", TOKEN);
		lock.answer("02010101A1B2C3D4", BATTERY);
		lock.answer("050E0101A1B2C3D4", "050F0100000000000000000000000000");
		return riding;
	}

	/** Opens the screen the finished one started; the system destroys the finished one and drops the receivers it left. */
	static Activity next(Activity from) throws Exception {
		// Takes the started activity, then destroys the old one as the system would after it
		// finished.
		Activity to = Start.open(from);
		new Instrumentation().callActivityOnDestroy(from);
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Looks through every field of each registered receiver. A receiver holding the
			// finished activity, such as an inner class's outer instance, was left by it and is
			// unregistered; the comparison is by identity, so only receivers bound to this exact
			// activity are dropped.
			for (Field owner : w.broadcastReceiver.getClass().getDeclaredFields()) {
				owner.setAccessible(true);
				if (owner.get(w.broadcastReceiver) == from) {
					from.unregisterReceiver(w.broadcastReceiver);
				}
			}
		}
		return to;
	}
}
