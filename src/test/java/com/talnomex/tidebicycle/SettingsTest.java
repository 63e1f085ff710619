/*
 * Drives the settings, legal and customer-service screens through Robolectric, following each
 * click by reading the intent the screen started and building that activity with Start.open. The
 * agreement helper checks three things for each page: its title bar text, the asset URL last
 * loaded into its WebView, and that the asset file itself holds the expected h3 heading. The first
 * test needs a session from Start.login before PersonalActivity is built, while the other two
 * build their screens directly.
 */
package com.talnomex.tidebicycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnomex.tidebicycle.activity.CustomerServiceActivity;
import com.talnomex.tidebicycle.activity.LegalProvisionsActivity;
import com.talnomex.tidebicycle.activity.LoginActivity;
import com.talnomex.tidebicycle.activity.PersonalActivity;
import com.talnomex.tidebicycle.activity.SettingActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J21 settings and legal page, J26 the agreement pages, J22 the service call. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsOpenTheLegalProvisions() throws Exception {
		// Login comes first so that the personal screen opens with a session; Start.login also
		// starts the StandInServer through Start.reach.
		Start.login("13901000005");
		Activity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		personal.findViewById(R.id.ll_ap_setting).performClick();
		// Start.open runs the main looper until the click's intent appears, so the settings screen
		// is built from that intent rather than constructed here.
		Activity settings = Start.open(personal);
		assertEquals(SettingActivity.class, settings.getClass());
		assertEquals("设置", StartTest.text(settings, R.id.tv_mid_text));
		settings.findViewById(R.id.ll_as_legal).performClick();
		Activity legal = Start.open(settings);
		assertEquals(LegalProvisionsActivity.class, legal.getClass());
		assertEquals("法律条款", StartTest.text(legal, R.id.tv_mid_text));
	}

	@Test
	public void eachAgreementPageShowsItsAsset() throws Exception {
		Activity legal = Robolectric.buildActivity(LegalProvisionsActivity.class).setup().get();
		// All three rows are clicked on the same legal screen; getNextStartedActivity removes each
		// intent it returns, so each agreement call sees only the intent its own click started.
		agreement(legal, R.id.ll_alp_register, "用户注册协议", "registeragreement.html", "用户注册协议");
		agreement(legal, R.id.ll_alp_use, "使用协议", "useagreement.html", "使用协议");
		agreement(legal, R.id.ll_alp_privacy, "隐私规则", "privacyagreement.html", "隐私规则");
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The login screen's link shows the same title as the legal screen's privacy row but loads
		// a combined asset, so its heading differs from its title.
		agreement(login, R.id.tv_al_privacy, "隐私规则", "usertermsandprivacyagreements.html", "用户协议和隐私政策");
	}

	/**
	 * Needs the target page to use the shared title bar id and WebView id; a page without them
	 * fails on the cast or on null.
	 */
	static void agreement(Activity from, int row, String title, String asset, String heading) throws Exception {
		from.findViewById(row).performClick();
		Activity page = Start.open(from);
		assertEquals(title, StartTest.text(page, R.id.tv_mid_text));
		// Fails if the page loads a different file, or none, since the last loaded URL would not
		// match.
		assertEquals("file:///android_asset/" + asset, shadowOf((WebView) page.findViewById(R.id.wv_app_policy)).getLastLoadedUrl());
		// try-with-resources closes the asset stream; open throws IOException for a missing asset,
		// which fails the test.
		try (InputStream in = page.getAssets().open(asset)) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>" + heading + "</h3>"));
		}
	}

	@Test
	public void customerServiceCallsTheNumberShown() throws Exception {
		Activity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
		String number = StartTest.text(service, R.id.tv_as_linkus);
		service.findViewById(R.id.ll_as_linkus).performClick();
		Intent call = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Checking the shown number on its own keeps the dial check from passing when the label
		// and the dialled number are both wrong in the same way.
		assertEquals("4001234567", number);
		assertEquals("tel:" + number, call.getDataString());
	}
}
