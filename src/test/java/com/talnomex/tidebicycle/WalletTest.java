/*
 * Exercises the wallet and recharge screens against StandInServer. Balance and deposit come from
 * the server, a pull on the refresh view reloads them, an offline pull ends with a failure text,
 * and recharging through both payment options leaves the order unpaid. Start.drag and Start.until
 * drive the gestures and wait for replies on the main looper.
 */
package com.talnomex.tidebicycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import com.talnomex.tidebicycle.activity.ReChargeActivity;
import com.talnomex.tidebicycle.activity.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** J13 wallet (WalletActivity) and J14 recharge (ReChargeActivity). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Test
	public void walletShowsBalanceAndDepositAndRefreshesOnPull() throws Exception {
		StandInServer.start();
		StandInServer.payDeposit("13904000005");
		// The balance is shown with two decimals and a unit, so a top-up of 20 appears as 20.00元.
		StandInServer.topUp("13904000005", "20");
		Start.login("13904000005");
		Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		Start.until(() -> "20.00元".equals(StartTest.text(wallet, R.id.tv_aw_balance)));
		assertEquals("99元 退回押金", StartTest.text(wallet, R.id.tv_aw_deposit_show));
		// This top-up changes only the server; the screen shows 50.00, which is 20 + 30, only
		// after the pull refresh fetches it again.
		StandInServer.topUp("13904000005", "30");
		Start.drag(wallet.findViewById(R.id.refresh_aw_view), 400);
		Start.until(() -> "50.00元".equals(StartTest.text(wallet, R.id.tv_aw_balance)));
	}

	@Test
	public void pullWhileOfflineEndsTheRefresh() throws Exception {
		Start.login("13904000009");
		Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		View pull = wallet.findViewById(R.id.refresh_aw_view);
		// Waits for the first load to end before cutting the network, so the failure seen later
		// belongs to the pull and not to the opening request.
		Start.until(() -> StartTest.text(wallet, R.id.tv_aw_balance).endsWith("元"));
		// With no active network info, the pull's request sees the device as offline.
		shadowOf((ConnectivityManager) wallet.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Start.drag(pull, 400);
		Start.until(() -> Start.texts(pull).contains("刷新失败"));
	}

	@Test
	public void rechargeOfChosenAmountByAlipayOrWeChatStaysUnpaid() throws Exception {
		Start.login("13904000006");
		Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		wallet.findViewById(R.id.ll_aw_recharge).performClick();
		Activity recharge = Start.open(wallet);
		assertEquals(ReChargeActivity.class, recharge.getClass());
		GridView amounts = recharge.findViewById(R.id.gv_ar_rechargeoptions);
		// Position 1 of the amount grid is 50, as the next assert shows.
		amounts.performItemClick(null, 1, 1);
		assertEquals("金额：¥ 50.00", StartTest.text(recharge, R.id.tv_ar_moneyshow));
		// payUnpaid tries the first option and waits for its failure toast, then the second, and
		// waits for isWXMoney to be set in the tideDepositMoneyTemp preferences.
		Start.payUnpaid(recharge, R.id.cb_ar_zfb, R.id.cb_ar_wx, R.id.tv_ar_recharge, "支付失败啦", "tideDepositMoneyTemp", "isWXMoney");
	}
}
