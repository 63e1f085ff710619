/*
 * Tests the splash screen's update prompt and the first code login. acceptUpdate builds
 * LeadActivity, waits for the update dialog, checks its title and the notes the server released,
 * accepts it and waits for the given toast. The update test runs it once without external storage
 * and once with it.
 */
package com.talnomex.tidebicycle;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnomex.tidebicycle.activity.DepositActivity;
import com.talnomex.tidebicycle.activity.LeadActivity;
import com.talnomex.tidebicycle.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** J1 splash with a new version on the server, J2 log in as a new user. */
@RunWith(RobolectricTestRunner.class)
public class LeadLoginTest {

	@Test
	public void newVersionIsOfferedAndDownloadedWhenStorageIsThere() throws Exception {
		StandInServer.start();
		// Version "2" with these notes makes the splash offer an update; finally restores "1" with
		// no notes so other tests see no update.
		StandInServer.release("2", "修复开锁");
		try {
			// With the storage directory gone the download must fail; once it is recreated, the
			// next attempt must succeed.
			Environment.getExternalStorageDirectory().delete();
			acceptUpdate("下载新版本失败");
			Environment.getExternalStorageDirectory().mkdirs();
			Activity lead = acceptUpdate("下载新版本成功");
			// the download is no signed build of this app: it is dropped and the start goes on
			assertEquals(LoginActivity.class, Start.open(lead).getClass());
		} finally {
			StandInServer.release("1", "");
		}
	}

	static Activity acceptUpdate(String toast) throws Exception {
		// Reset so getLatestDialog can't return a dialog from an earlier run.
		ShadowDialog.reset();
		Activity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
		Start.until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("版本更新", ((TextView) update.findViewById(R.id.txt_title)).getText().toString());
		assertEquals("检测到新版本是否更新？\n更新内容：\n修复开锁", ((TextView) update.findViewById(R.id.txt_msg)).getText().toString());
		update.findViewById(R.id.btn_pos).performClick();
		Start.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		return lead;
	}

	@Test
	public void newUserLogsInOnlyWithPrivacyAgreedAndIsAskedForDeposit() throws Exception {
		StandInServer.start();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) login.findViewById(R.id.cb_al_privicy)).setChecked(false);
		login.findViewById(R.id.bt_al_login_verifycode).performClick();
		assertEquals("请同意已下服务条款和隐私政策后继续使用。", ShadowToast.getTextOfLatestToast());

		// Start.login returns the screen shown after logging in, and a user with no deposit lands
		// on DepositActivity.
		Activity deposit = Start.login("13901000001");
		assertEquals("验证码登陆成功", ShadowToast.getTextOfLatestToast());
		assertEquals(DepositActivity.class, deposit.getClass());
		assertEquals("缴纳押金", StartTest.text(deposit, R.id.tv_mid_text));
	}
}
