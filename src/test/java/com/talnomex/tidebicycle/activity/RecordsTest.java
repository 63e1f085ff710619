/*
 * Checks the history screens against records the test first puts on the server: a finished ride,
 * top-ups and a deposit refund. The helpers ride and call build that data, call through direct
 * HTTP requests carrying the session's user id and token, so Start.login must run first. Lists are
 * read with Start.texts and paged with Start.drag. In these tests a positive distance pulls down
 * and ends in a refresh message, and a negative one pulls up to load more.
 */
package com.talnomex.tidebicycle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.Start;
import com.talnomex.tidebicycle.session.UserSession;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The user's history: transactions, refunds, trips and a trip's detail, as the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	@Test
	public void transactionRecordsShowTripsAndPaymentsAndPageOn() throws Exception {
		String phone = "13905000001";
		Start.login(phone);
		ride(phone, "40002");
		// Together with the records ride leaves, these 19 top-ups give the recharge tab 21
		// records: 20 on its first page and one more after loading, as the counts below expect.
		for (int i = 0; i < 19; i++) {
			StandInServer.topUp(phone, "1");
		}
		Activity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
		ListView list = records.findViewById(R.id.lv_arr_consume);
		View pull = records.findViewById(R.id.refresh_view);
		Start.until(() -> Start.texts(list).contains("40002"));
		Start.drag(pull, 300);
		Start.until(() -> Start.texts(pull).contains("刷新成功"));
		// The trip tab holds only the one ride, so pulling up finds nothing further.
		Start.drag(pull, -300);
		Start.until(() -> Start.texts(pull).contains("没有更多数据了"));
		// Switches the list to the recharge tab, whose first page replaces the trips in the same
		// ListView.
		records.findViewById(R.id.tv_arr_recharge).performClick();
		Start.until(() -> list.getAdapter().getCount() == 20);
		assertTrue(Start.texts(list).contains("支付宝充值"));
		// Scrolling to the last row puts the list at its bottom, where the pull-up gesture asks
		// for the next page.
		list.setSelection(19);
		Start.until(() -> !list.canScrollVertically(1));
		Start.drag(pull, -300);
		Start.until(() -> Start.texts(pull).contains("加载成功"));
		assertEquals(21, list.getAdapter().getCount());
	}

	@Test
	public void refundRecordsShowTheDepositRefund() throws Exception {
		String phone = "13905000002";
		Start.login(phone);
		StandInServer.payDeposit(phone);
		// Asks the server for the deposit back with money 99, which the list must then show as a
		// refund in progress for 99.00.
		call("V1/Pay/returnDeposit", "money", "99");
		Activity refunds = Robolectric.buildActivity(MoneyBackRecordActivity.class).setup().get();
		ListView list = refunds.findViewById(R.id.lv_ambr_consume);
		Start.until(() -> Start.texts(list).contains("退款处理中"));
		assertTrue(Start.texts(list).contains("99.00"));
		// This user's other tab has no records, so the list empties and the pull-up at once
		// reports no more data.
		refunds.findViewById(R.id.tv_arr_recharge).performClick();
		Start.until(() -> list.getAdapter().getCount() == 0);
		Start.drag(refunds.findViewById(R.id.refresh_view), -300);
		Start.until(() -> Start.texts(refunds.findViewById(R.id.refresh_view)).contains("没有更多数据了"));
	}

	@Test
	public void refundLoadMoreThatFailsEndsAndAsksForTheSamePageAgain() throws Exception {
		Start.login("13905000021");
		MoneyBackRecordActivity refunds = Robolectric.buildActivity(MoneyBackRecordActivity.class).setup().get();
		View pull = refunds.findViewById(R.id.refresh_view);
		// Lets the first page load finish, so the drags below are load-more requests and do not
		// race it.
		Start.until(() -> !refunds.loadingDialog.isShowing());
		ConnectivityManager network = (ConnectivityManager) refunds.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network the load-more fails before any reply. pageNum stays at 1, so the
		// next attempt asks for the same page again.
		shadowOf(network).setActiveNetworkInfo(null);
		Start.drag(pull, -300);
		Start.until(() -> Start.texts(pull).contains("加载失败"));
		assertEquals(1, refunds.pageNum);
		shadowOf(network).setActiveNetworkInfo(online);
		// The network is back, but a bad token makes the server reply with an error code. That
		// failure must also leave pageNum at 1.
		UserSession.getInstance().token = "expired"; // the server answers a non-zero code
		Start.drag(pull, -300);
		Start.until(() -> Start.texts(pull).contains("加载失败"));
		assertEquals(1, refunds.pageNum);
	}

	@Test
	public void tripListOpensTheTripsDetail() throws Exception {
		String phone = "13905000003";
		Start.login(phone);
		ride(phone, "10002");
		Activity trips = Robolectric.buildActivity(TripActivity.class).setup().get();
		ListView list = trips.findViewById(R.id.lv_at_trip);
		Start.until(() -> Start.texts(list).contains("10002"));
		list.getChildAt(0).performClick();
		// Start.open returns the detail screen the row click started.
		Activity detail = Start.open(trips);
		Start.until(() -> "10002".equals(((TextView) detail.findViewById(R.id.tv_atd_number)).getText().toString()));
		assertEquals("1.00", ((TextView) detail.findViewById(R.id.tv_atd_price)).getText().toString());
		// A ride ended at once lasts under ten seconds, so the length reads 00:00:0 followed by
		// one digit.
		assertTrue(((TextView) detail.findViewById(R.id.tv_atd_lengthoftime)).getText().toString().matches("00:00:0\\d"));
	}

	/** The person's ride on the bike, as the main screen would start it, ended by closing its lock. */
	static void ride(String phone, String bike) throws Exception {
		// The deposit and balance must be in place before the consume request starts the ride on
		// this bike. Closing the lock then ends it, leaving a finished trip that the trip test
		// reads priced at 1.00.
		StandInServer.payDeposit(phone);
		StandInServer.topUp(phone, "10");
		call("V3/Consume/userConsume", "number", bike);
		StandInServer.closeLock(bike);
	}

	/** A request of the logged-in user to the server, made elsewhere in the app. */
	static void call(String path, String... kv) throws Exception {
		// kv is read as name, value pairs in order, so it must hold an even count; an odd count
		// throws at kv[i + 1]. Values are appended without encoding, so they must be URL-safe as
		// given.
		StringBuilder q = new StringBuilder("http://api.example/App/" + path + "?user_id=" + UserSession.getInstance().userId
				+ "&token=" + UserSession.getInstance().token);
		for (int i = 0; i < kv.length; i += 2) {
			q.append('&').append(kv[i]).append('=').append(kv[i + 1]);
		}
		try (InputStream in = new URL(q.toString()).openStream()) {
			// Success means the reply JSON holds code "0" as a string. Any other reply fails the
			// calling test right here.
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"code\":\"0\""));
		}
	}
}
