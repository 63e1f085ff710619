/*
 * Opens each screen in the table with the extras its launcher would put, reads the title view
 * tv_mid_text, and compares its text with the expected title. StandInServer.start and
 * UserSession.load run first, so screens that request data while being created have a server and a
 * session. Every intent also gets an empty enclosureList, so screens that read a fence list
 * receive one. Each controller is paused, stopped and destroyed before the next screen opens.
 */
package com.talnomex.tidebicycle.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.base.Enclosure;
import com.talnomex.tidebicycle.session.UserSession;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenTitleTest {

	@Test
	public void eachScreenOpensWithItsTitleFromItsLaunchingIntent() {
		StandInServer.start();
		UserSession.load("1");
		// screen, title, then the extras its launcher puts
		Object[][] screens = {
				{ AuthenticationActivity.class, "实名认证" },
				{ ContinuePaymentActivity.class, "继续支付", "price", "2", "order_sn", "1" },
				{ CustomerServiceActivity.class, "我的客服" },
				{ DepositActivity.class, "缴纳押金" },
				{ IntellectRepairActivity.class, "开锁后无法使用", "order_sn", "1" },
				{ IsReturnDepositActivity.class, "退押金" },
				{ LegalProvisionsActivity.class, "法律条款" },
				{ MechanicalLockActivity.class, "开锁", "number", "40001", "latitudeGps", "0.0", "longitudeGps", "0.0" },
				{ ModifyPhoneActivity.class, "更改手机号" },
				{ MoneyBackRecordActivity.class, "退款记录" },
				{ OrderPaymentActivity.class, "订单支付", "order_sn", "1" },
				{ OutEnclosureActivity.class, "骑行详情", "flag", "second", "order_sn", "1", "number", "20001" },
				{ PersonalActivity.class, "个人中心" },
				{ PrivacyAgreementActivity.class, "隐私规则" },
				{ ReChargeActivity.class, "充值" },
				{ RechargeRecordActivity.class, "交易记录" },
				{ RegionalAgentActivity.class, "加入我们" },
				{ RegisterAgreementActivity.class, "用户注册协议" },
				{ RepairActivity.class, "关锁后无法结束行程", "order_sn", "1", "number", "40001" },
				{ RidingActivity.class, "", "flag", "first", "order_sn", "1", "number", "10001" },
				{ RidingMechanicalActivity.class, "骑行详情", "flag", "first", "order_sn", "1", "number", "40001" },
				{ SettingActivity.class, "设置" },
				{ TideBusinessActivity.class, "潮牌商家加盟" },
				{ TripActivity.class, "我的行程" },
				{ TripDetailActivity.class, "行程详情", "id", "1", "create_time", "0" },
				{ UseAgreementActivity.class, "使用协议" },
				{ UserTermsAndPrivacyAgreementsActivity.class, "隐私规则" },
				{ WalletActivity.class, "我的钱包" } };
		// RidingActivity is expected to show an empty title, unlike the other screens.
		for (Object[] screen : screens) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) screen[0])
					.putParcelableArrayListExtra("enclosureList", new ArrayList<Enclosure>());
			// Extras follow the title as name, value pairs from index 2, and all of them are
			// strings.
			for (int i = 2; i < screen.length; i += 2) {
				intent.putExtra((String) screen[i], (String) screen[i + 1]);
			}
			// The class comes from an Object table, so this cast is unchecked; every entry must be
			// an Activity subclass.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					(Class<? extends Activity>) screen[0], intent).setup();
			// The class name is the failure message, so a mismatch names the screen that failed.
			assertEquals(screen[0].toString(), screen[1],
					((TextView) controller.get().findViewById(R.id.tv_mid_text)).getText().toString());
			controller.pause().stop().destroy();
		}
	}
}
