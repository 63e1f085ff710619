/*
 * Covers the deposit screens reached from the wallet: paying with either app stays unpaid, the
 * screen renders with no session, and a paid deposit is refunded after a confirmation dialog. The
 * wallet row opens DepositActivity for a user without a deposit, and IsReturnDepositActivity once
 * StandInServer has one paid.
 */
package com.talnomex.tidebicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.talnomex.tidebicycle.activity.DepositActivity;
import com.talnomex.tidebicycle.activity.IsReturnDepositActivity;
import com.talnomex.tidebicycle.activity.WalletActivity;
import com.talnomex.tidebicycle.session.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** J11 deposit (DepositActivity) and J12 its refund (IsReturnDepositActivity), both reached from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {

	@Test
	public void depositByAlipayOrWeChatStaysUnpaid() throws Exception {
		Start.login("13904000003");
		Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		wallet.findViewById(R.id.ll_aw_deposit).performClick();
		Activity deposit = Start.open(wallet);
		assertEquals(DepositActivity.class, deposit.getClass());
		// Start.payUnpaid gets both method check boxes, the pay button, the expected failure toast
		// and two key names, which differ per screen as PaymentTest shows.
		Start.payUnpaid(deposit, R.id.cb_ad_zfb, R.id.cb_ad_wx, R.id.tv_ad_recharge, "支付失败", "tideDepositMoneyTemp", "isWXDeposit");
	}

	@Test
	public void depositScreenOpensWithNoSessionLoaded() throws Exception {
		// The session is cleared before and after, so none leaks in from or out to other tests;
		// the title must still show with no session.
		UserSession.clear();
		Activity deposit = Robolectric.buildActivity(DepositActivity.class).setup().get();
		assertEquals("缴纳押金", StartTest.text(deposit, R.id.tv_mid_text));
		UserSession.clear();
	}

	@Test
	public void paidDepositIsRefundedAfterConfirming() throws Exception {
		StandInServer.start();
		// Paying the deposit on the server before login makes the wallet's deposit row lead to the
		// refund screen.
		StandInServer.payDeposit("13904000004");
		Start.login("13904000004");
		Activity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		wallet.findViewById(R.id.ll_aw_deposit).performClick();
		Activity refund = Start.open(wallet);
		assertEquals(IsReturnDepositActivity.class, refund.getClass());
		refund.findViewById(R.id.tv_aird_yes).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("押金将在1~3个工作日退回，在此期间您将不能使用潮牌单车，您是否退款？", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		dialog.findViewById(R.id.btn_pos).performClick();
		Start.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(refund.isFinishing());
		// The session's isDeposit must read "1" once the refund succeeds.
		assertEquals("1", UserSession.getInstance().isDeposit);
	}
}
