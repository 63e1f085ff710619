package com.talnomex.tidebicycle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.Start;
import com.talnomex.tidebicycle.bean.BicycleDetail;
import com.talnomex.tidebicycle.util.HexUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The home screen: the map of bikes, scanning a bike to unlock it, the red fence during a ride, the Bluetooth lock. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void mapShowsNearbyBikesTheWayToOneTheDrawerAndTheBalance() throws Exception {
		StandInServer.start();
		StandInServer.payDeposit("13902000001");
		StandInServer.topUp("13902000001", "20");
		MainActivity main = (MainActivity) Start.login("13902000001");
		fix(39.95, 116.35);
		Start.until(() -> main.markerList.size() > 0);
		Marker marker = (Marker) main.markerList.get(0);
		main.onMarkerClick(marker);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("车辆信息", text(detail.findViewById(R.id.txt_title)));
		BicycleDetail bike = (BicycleDetail) marker.getObject();
		assertTrue(text(detail.findViewById(R.id.txt_msg)).startsWith("车牌号：TB" + bike.getSerialNumber() + ";\n车辆序列：" + bike.getSerialNumber()));
		detail.findViewById(R.id.btn_pos).performClick();
		ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
		assertEquals("网页地图", ways.getAdapter().getItem(2));
		ways.performItemClick(null, 2, 2);
		assertEquals("api.map.baidu.com", shadowOf(main).getNextStartedActivity().getData().getHost());

		ListView drawer = main.findViewById(R.id.left_drawer);
		main.findViewById(R.id.ib_left).performClick();
		assertEquals(View.VISIBLE, drawer.getVisibility());
		assertEquals("20.00", text(drawer.getAdapter().getView(2, null, drawer).findViewById(R.id.tv_id_extra)));
		Class<?>[] screens = { PersonalActivity.class, TripActivity.class, WalletActivity.class, AboutUsActivity.class,
				TideBusinessActivity.class, RegionalAgentActivity.class, CustomerServiceActivity.class };
		for (int i = 0; i < screens.length; i++) {
			drawer.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void scannedBikeIsCheckedAndUnlockedAndItsRideResumes() throws Exception {
		MainActivity main = (MainActivity) Start.rider("13902000002");
		fix(31.23, 121.47);
		scan(main, "https://qrcode.example/?n=12345678");
		Start.until(() -> "开锁失败，请寻找其他车辆".equals(ShadowToast.getTextOfLatestToast()));

		scan(main, "https://qrcode.example/?n=10002");
		Start.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_title) != null);
		Dialog explain = ShadowDialog.getLatestDialog();
		assertEquals("为了您的权益请注意", text(explain.findViewById(R.id.txt_title)));
		explain.findViewById(R.id.btn_pos).performClick();
		Intent[] riding = new Intent[1];
		Start.until(() -> (riding[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals("开锁成功开始骑行", ShadowToast.getTextOfLatestToast());
		assertEquals(RidingActivity.class.getName(), riding[0].getComponent().getClassName());

		Activity again = Start.reach();
		fix(31.23, 121.47);
		Activity resumed = Start.open(again);
		assertEquals("车辆使用中。。。", ShadowToast.getTextOfLatestToast());
		assertEquals("10002", text(resumed.findViewById(R.id.tv_ar_number)));
		StandInServer.closeLock("10002");
		Start.until(resumed::isFinishing);
	}

	@Test
	public void leavingTheRedFenceIsSeenByTheRide() throws Exception {
		MainActivity main = (MainActivity) Start.rider("13902000003");
		fix(31.23, 121.47);
		Start.until(() -> main.markerList.size() > 0);
		scan(main, "https://qrcode.example/?n=20002");
		Start.until(() -> main.findViewById(R.id.ll_am_explain).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.tv_am_conf).performClick();
		RidingActivity riding = (RidingActivity) Start.open(main);
		assertEquals(View.GONE, riding.findViewById(R.id.ll_ar_attention).getVisibility());

		fix(31.33, 121.47);
		Start.until(() -> riding.findViewById(R.id.ll_ar_attention).getVisibility() == View.VISIBLE);
		assertEquals("请记得把小主骑回红线区域的家，不然会一直扣费哦！", text(riding.findViewById(R.id.tv_ar_attention)));
		for (int poll = 0; poll < 2; poll++) { // the ride's polls, every 3 s, tell the server it is outside
			((TextView) riding.findViewById(R.id.tv_ar_number)).setText("");
			Start.until(() -> text(riding.findViewById(R.id.tv_ar_number)).length() > 0);
		}
		StandInServer.closeLock("20002");
		Start.until(riding::isFinishing);
		assertEquals(OutEnclosureActivity.class.getName(), shadowOf(riding).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void lockAnswersInitWithTokenThenBatteryThenUnlockIsWritten() throws Exception {
		MainActivity main = (MainActivity) Start.rider("13902000004");
		fix(31.23, 121.47);
		Start.until(() -> main.markerList.size() > 0);
		scan(main, "https://qrcode.example/?n=30002");
		Start.until(() -> main.findViewById(R.id.ll_am_explain).getVisibility() == View.VISIBLE);
		Start.Lock lock = new Start.Lock();
		main.findViewById(R.id.tv_am_conf).performClick();
		lock.appear(main.bluetoothMac, MainActivity.lockKey);
		lock.answer("06010101000000000000000000000000", "060204A1B2C3D45A0000010000000000");
		lock.answer("02010101A1B2C3D40000000000000000", "0202015A000000000000000000000000");
		lock.hear("050106" + HexUtil.bytesToHex(MainActivity.lockPassword).toUpperCase() + "A1B2C3D4000000");
	}

	static void scan(MainActivity main, String text) {
		main.findViewById(R.id.ib_am_scan).performClick();
		Intent capture = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
		shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("result", text));
	}

	/** The device's location fix. */
	static void fix(double lat, double lng) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
