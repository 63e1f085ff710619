/*
 * Drives MainActivity end to end with StandInServer, location fixes, scanner results and hand-made
 * replies. One test walks the marker dialog, the navigation choices and every drawer entry. Others
 * scan bikes to unlock and resume a ride, leave the fence during a ride, and check that an expired
 * token or a busy or failed reply closes the loading dialog and schedules retries. A ride is ended
 * with closeLock and its riding activity destroyed before the test returns.
 */
package com.talnomex.tidebicycle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.Start;
import com.talnomex.tidebicycle.bean.BicycleDetail;
import com.talnomex.tidebicycle.session.UserSession;

import java.io.IOException;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The home screen: the map of bikes, scanning a bike to unlock it, the red fence during a ride. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void mapShowsNearbyBikesTheWayToOneTheDrawerAndTheBalance() throws Exception {
		StandInServer.start();
		StandInServer.payDeposit("13902000001");
		StandInServer.topUp("13902000001", "20");
		MainActivity main = (MainActivity) Start.login("13902000001");
		// The location fix starts the nearby-bike query; markers exist only after the reply is
		// handled on the looper.
		Start.fix(39.95, 116.35);
		Start.until(() -> main.markerList.size() > 0);
		Marker marker = (Marker) main.markerList.get(0);
		main.onMarkerClick(marker);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("车辆信息", text(detail.findViewById(R.id.txt_title)));
		BicycleDetail bike = (BicycleDetail) marker.getObject();
		// The expected text is derived from the marker's own BicycleDetail: the plate is the
		// serial number prefixed with TB, followed by the serial number.
		assertTrue(text(detail.findViewById(R.id.txt_msg)).startsWith("车牌号：TB" + bike.getSerialNumber() + ";\n车辆序列：" + bike.getSerialNumber()));
		detail.findViewById(R.id.btn_pos).performClick();
		ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
		// Item 2 of the navigation chooser is the web map; clicking it starts a view intent whose
		// host is checked next.
		assertEquals("网页地图", ways.getAdapter().getItem(2));
		ways.performItemClick(null, 2, 2);
		assertEquals("api.map.baidu.com", shadowOf(main).getNextStartedActivity().getData().getHost());

		ListView drawer = main.findViewById(R.id.left_drawer);
		main.findViewById(R.id.ib_left).performClick();
		assertEquals(View.VISIBLE, drawer.getVisibility());
		// Drawer row 2 carries the balance in its extra field, so the 20 topped up shows as 20.00.
		assertEquals("20.00", text(drawer.getAdapter().getView(2, null, drawer).findViewById(R.id.tv_id_extra)));
		Class<?>[] screens = { PersonalActivity.class, TripActivity.class, WalletActivity.class, AboutUsActivity.class,
				TideBusinessActivity.class, RegionalAgentActivity.class, CustomerServiceActivity.class };
		// Drawer positions map in order to the screens array, so index 6, the seventh item, opens
		// customer service.
		for (int i = 0; i < screens.length; i++) {
			drawer.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void scannedBikeIsCheckedAndUnlockedAndItsRideResumes() throws Exception {
		MainActivity main = (MainActivity) Start.rider("13902000002");
		Start.fix(31.23, 121.47);
		// This number ends in the unlock-failure toast, while 10002 below goes on to unlock.
		Start.scan(main, R.id.ib_am_scan, "https://qrcode.example/?n=12345678");
		Start.until(() -> "开锁失败，请寻找其他车辆".equals(ShadowToast.getTextOfLatestToast()));

		Start.scan(main, R.id.ib_am_scan, "https://qrcode.example/?n=10002");
		// Waits for a dialog that has a title view, since the latest dialog until then may lack
		// one.
		Start.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_title) != null);
		Dialog explain = ShadowDialog.getLatestDialog();
		assertEquals("为了您的权益请注意", text(explain.findViewById(R.id.txt_title)));
		explain.findViewById(R.id.btn_pos).performClick();
		Intent[] riding = new Intent[1];
		// Polls like Start.open but keeps the intent, so the riding screen is checked by class
		// name without being built.
		Start.until(() -> (riding[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals("开锁成功开始骑行", ShadowToast.getTextOfLatestToast());
		assertEquals(RidingActivity.class.getName(), riding[0].getComponent().getClassName());

		// Starting from the launcher again while the ride is open leads to the riding screen with
		// the bike's number restored.
		Activity again = Start.reach();
		Start.fix(31.23, 121.47);
		Activity resumed = Start.open(again);
		assertEquals("车辆使用中。。。", ShadowToast.getTextOfLatestToast());
		assertEquals("10002", text(resumed.findViewById(R.id.tv_ar_number)));
		// Closing the lock on the server lets the ride's poll see the end and finish the activity.
		StandInServer.closeLock("10002");
		Start.until(resumed::isFinishing);
		new Instrumentation().callActivityOnDestroy(resumed); // its poll ends
	}

	@Test
	public void leavingTheRedFenceIsSeenByTheRide() throws Exception {
		MainActivity main = (MainActivity) Start.rider("13902000003");
		Start.fix(31.23, 121.47);
		Start.until(() -> main.markerList.size() > 0);
		Start.scan(main, R.id.ib_am_scan, "https://qrcode.example/?n=20002");
		// Unlike the previous test, this one confirms through the in-screen explanation panel
		// rather than a dialog.
		Start.until(() -> main.findViewById(R.id.ll_am_explain).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.tv_am_conf).performClick();
		RidingActivity riding = (RidingActivity) Start.open(main);
		assertEquals(View.GONE, riding.findViewById(R.id.ll_ar_attention).getVisibility());

		// Moving the fix 0.1 degrees north, about 11 km, takes the ride outside the fence, which
		// shows the attention panel.
		Start.fix(31.33, 121.47);
		Start.until(() -> riding.findViewById(R.id.ll_ar_attention).getVisibility() == View.VISIBLE);
		assertEquals("请记得把小主骑回红线区域的家，不然会一直扣费哦！", text(riding.findViewById(R.id.tv_ar_attention)));
		for (int poll = 0; poll < 2; poll++) { // the ride's polls, every 3 s, tell the server it is outside
			((TextView) riding.findViewById(R.id.tv_ar_number)).setText("");
			// Each poll rewrites the number field, so clearing it and waiting for it to fill again
			// marks one finished poll.
			Start.until(() -> text(riding.findViewById(R.id.tv_ar_number)).length() > 0);
		}
		StandInServer.closeLock("20002");
		Start.until(riding::isFinishing);
		// A ride that ends outside the fence leads to OutEnclosureActivity.
		assertEquals(OutEnclosureActivity.class.getName(), shadowOf(riding).getNextStartedActivity().getComponent().getClassName());
		new Instrumentation().callActivityOnDestroy(riding);
	}

	@Test
	public void anExpiredLoginEndsEachWaitWithTheServersWord() throws Exception {
		MainActivity main = (MainActivity) Start.rider("13902000004");
		Start.fix(31.23, 121.47);
		Start.until(() -> main.markerList.size() > 0);
		UserSession.getInstance().token = "0"; // the login has expired on the server
		Start.scan(main, R.id.ib_am_scan, "https://qrcode.example/?n=10002");
		Start.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// The expired-login reply must also close the loading dialog, or the screen would stay
		// blocked.
		assertFalse(main.loadingDialog.isShowing());
		// Sets the bike number directly so that unlockBicycle can be called without a scan.
		main.bicycleNumber = "10002";
		main.unlockBicycle();
		Start.until(() -> !main.loadingDialog.isShowing());
		main.loadingDialog.show(); // the unlock still waits for its order
		main.checkOrderStatus();
		Start.until(() -> !main.loadingDialog.isShowing());
		main.loadingDialog.show(); // and for the bikes around it
		main.queryAddress(31.23, 121.47);
		Start.until(() -> !main.loadingDialog.isShowing());
	}

	@Test
	public void busyAndFailedUnlockRepliesRetryLaterWithoutHoldingTheScreen() throws Exception {
		StandInServer.start();
		StandInServer.payDeposit("13902000005");
		MainActivity main = (MainActivity) Start.login("13902000005");
		long start = System.currentTimeMillis();
		// A code "1" reply with this info is treated as busy; the test expects busyRetryCount to
		// reach 1 without a blocking wait.
		main.orderCallback.onSuccess(200, null, new JSONObject().put("code", "1").put("info", "目前网络请求过多，请稍后重试"));
		// Two unlock failures follow, one with a string body and one with a JSON body; both must
		// return at once.
		main.unlockCallback.onFailure(0, null, "", new IOException());
		main.unlockCallback.onFailure(500, null, new IOException(), new JSONObject());
		// All three calls return within 3 s, so none of them sleeps on the main thread before
		// retrying.
		assertTrue(System.currentTimeMillis() - start < 3000);
		assertEquals(1, main.busyRetryCount);
		assertFalse(main.unlockTimedOut);
		// Advancing the looper clock 15 s runs the unlock's scheduled timeout, which sets
		// unlockTimedOut.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertTrue(main.unlockTimedOut);

		// Error code 1806 is expected unchanged in the toast text.
		main.onRegeocodeSearched(null, 1806); // the reverse geocode failed on a poor network
		assertEquals("查询失败，错误码：1806", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Casts without a check, so a view that is not a TextView throws ClassCastException.
	 */
	static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
