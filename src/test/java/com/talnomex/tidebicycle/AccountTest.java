/*
 * Drives two account flows from the personal screen against StandInServer. The phone change enters
 * the code the server issued for the new number, then checks that a newly built personal screen
 * shows that number. The real-name check confirms a dialog and must land on the recharge screen.
 * Start.open returns the activity the given one started.
 */
package com.talnomex.tidebicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talnomex.tidebicycle.activity.AuthenticationActivity;
import com.talnomex.tidebicycle.activity.ModifyPhoneActivity;
import com.talnomex.tidebicycle.activity.PersonalActivity;
import com.talnomex.tidebicycle.activity.ReChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** J19 change phone and J20 real-name check, both from the personal screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void phoneIsChangedWithCodeSentToNewNumber() throws Exception {
		// Every test in these classes logs in its own number, so deposits or balances that one
		// test sets on the server can't reach another.
		Start.login("13901000002");
		Activity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		personal.findViewById(R.id.ll_ap_phone).performClick();
		Activity modify = Start.open(personal);
		assertEquals(ModifyPhoneActivity.class, modify.getClass());
		((TextView) modify.findViewById(R.id.et_input_num)).setText("13901000003");
		modify.findViewById(R.id.btn_nextstep).performClick();
		Start.until(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		Start.waitOut(modify, "countdown");
		// Once the code is sent, the same screen turns into its second step: it shows the new
		// number, makes the code field visible and relabels the button.
		assertEquals("13901000003", StartTest.text(modify, R.id.tv_register_num));
		assertEquals(View.VISIBLE, modify.findViewById(R.id.layout_input_verifycode).getVisibility());
		assertEquals("完成", StartTest.text(modify, R.id.btn_nextstep));
		((TextView) modify.findViewById(R.id.et_input_verifycode)).setText(StandInServer.smsCode("13901000003"));
		modify.findViewById(R.id.btn_nextstep).performClick();
		Start.until(() -> "修改手机号成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(modify.isFinishing());
		// A freshly built PersonalActivity must load the new number from the server, so the change
		// is checked end to end rather than only in the finished screen.
		Activity again = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		Start.until(() -> "13901000003".equals(StartTest.text(again, R.id.tv_ap_phone)));
	}

	@Test
	public void realNameIsCheckedThenRechargeOpens() throws Exception {
		Start.login("13901000004");
		Activity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		personal.findViewById(R.id.ll_ap_identity).performClick();
		Activity auth = Start.open(personal);
		assertEquals(AuthenticationActivity.class, auth.getClass());
		((TextView) auth.findViewById(R.id.et_aa_name)).setText("张三");
		((TextView) auth.findViewById(R.id.et_aa_idcard)).setText("11010519491231002X");
		auth.findViewById(R.id.tv_aa_submit).performClick();
		// Submitting first raises a confirmation dialog, and its positive button carries the check
		// on.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("请确认姓名和身份证号无误，是否确认提交？", ((TextView) confirm.findViewById(R.id.txt_msg)).getText().toString());
		confirm.findViewById(R.id.btn_pos).performClick();
		Activity recharge = Start.open(auth);
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals(ReChargeActivity.class, recharge.getClass());
	}
}
