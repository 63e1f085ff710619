/*
 * Tests paying for a finished ride. bill() gives a user a deposit and a balance on StandInServer,
 * logs in and requests an unlock password to get an order_sn. It then closes that bike's lock and
 * opens OrderPaymentActivity for the order. The tests pay from balance, go on to
 * ContinuePaymentActivity when the balance is short, check the WeChat amount in fen, and check
 * that a failing bill query leaves the main looper free.
 */
package com.talnomex.tidebicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.net.ApiClient;
import com.talnomex.tidebicycle.activity.ContinuePaymentActivity;
import com.talnomex.tidebicycle.activity.MainActivity;
import com.talnomex.tidebicycle.activity.OrderPaymentActivity;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.session.UserSession;

import java.time.Duration;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** J9 checkout (OrderPaymentActivity) and J10 continue payment (ContinuePaymentActivity). */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Test
	public void billPaidFromBalanceGoesHome() throws Exception {
		// A 10 yuan balance covers the 1.00 yuan bill, so paying goes straight to MainActivity.
		Activity pay = bill("13904000001", "10", "30002");
		assertEquals("1.00元", StartTest.text(pay, R.id.tv_aop_amount));
		assertEquals("按时长计费第一个30分钟内1.00元，此后每增加半小时增加1.00元", StartTest.text(pay, R.id.tv_aop_orderid));
		pay.findViewById(R.id.tv_aop_immediatepay).performClick();
		assertEquals(MainActivity.class, Start.open(pay).getClass());
		assertEquals("已结账", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shortBalanceContinuesWithAlipayOrWeChatBothUnpaid() throws Exception {
		// A balance of 0.50 is below the 1.00 bill, so paying opens ContinuePaymentActivity, which
		// flags the shortfall.
		Activity pay = bill("13904000002", "0.5", "10001");
		pay.findViewById(R.id.tv_aop_immediatepay).performClick();
		Activity cont = Start.open(pay);
		assertEquals(ContinuePaymentActivity.class, cont.getClass());
		assertEquals("余额：0.50元（余额不足）", StartTest.text(cont, R.id.tv_acp_balance));
		Start.payUnpaid(cont, R.id.cb_acp_zfb, R.id.cb_acp_wx, R.id.tv_acp_pay, "支付失败", "tideDepositTemp", "isWX");
	}

	@Test
	public void weChatOrderAsksForThePriceInWholeFen() throws Exception {
		Start.login("13904000007");
		Activity cont = Robolectric.buildActivity(ContinuePaymentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ContinuePaymentActivity.class).putExtra("price", "0.29").putExtra("order_sn", "1")).setup().get();
		Start.payApps();
		cont.findViewById(R.id.cb_acp_wx).performClick();
		cont.findViewById(R.id.tv_acp_pay).performClick();
		// In double arithmetic, 0.29 × 100 is 28.999999999999996, so truncating would give 28; the
		// screen must round to 29. The value is read from ApiClient.params, which NetworkCalls'
		// post fills.
		assertEquals("29", ApiClient.params.get("money"));
	}

	@Test
	public void billQueryRetriesWithoutFreezingTheScreen() throws Exception {
		Start.login("13904000008");
		Robolectric.buildActivity(OrderPaymentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class).putExtra("order_sn", "1")).setup();
		// Polls for up to 20 real seconds for the not-found toast; each pass sleeps 50 ms, then
		// runs 500 ms of the main looper's clock.
		for (long end = System.currentTimeMillis() + 20000; !"订单不存在".equals(ShadowToast.getTextOfLatestToast());) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			long start = System.nanoTime();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// If that idle takes a second or more of real time, a task on the main looper blocked.
			assertTrue("the screen froze", System.nanoTime() - start < 1_000_000_000L);
		}
	}

	/** A user with a deposit and this balance rides the bike and locks it; returns the bill screen for that ride. */
	static Activity bill(String phone, String yuan, String number) throws Exception {
		StandInServer.start();
		StandInServer.payDeposit(phone);
		StandInServer.topUp(phone, yuan);
		Start.login(phone);
		// A one-slot array lets the anonymous handler pass the order number back to this method.
		String[] orderSn = new String[1];
		ApiFacade.requestUnlockPassword(UserSession.getInstance().userId, UserSession.getInstance().token, number, "0", "0", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				orderSn[0] = response.optJSONObject("data").optString("order_sn");
			}
		});
		Start.until(() -> orderSn[0] != null);
		// Locking on the server ends the ride, so the bill screen has a bill to fetch.
		StandInServer.closeLock(number);
		Activity pay = Robolectric.buildActivity(OrderPaymentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class).putExtra("order_sn", orderSn[0])).setup().get();
		// Returns only after the bill-data toast appears, so callers read filled amount views.
		Start.until(() -> "获取结账数据".equals(ShadowToast.getTextOfLatestToast()));
		return pay;
	}
}
