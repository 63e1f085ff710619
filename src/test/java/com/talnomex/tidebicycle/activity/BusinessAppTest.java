/*
 * Clicks the download row on TideBusinessActivity and waits for a second toast after the
 * in-progress one. It then checks that the screen started an APK install intent pointing at a
 * non-empty file on disk.
 */
package com.talnomex.tidebicycle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.Start;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The merchants' app: downloaded from its server and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class BusinessAppTest {

	@Test
	public void businessAppIsDownloadedAndOfferedForInstall() throws Exception {
		StandInServer.start();
		Activity business = Robolectric.buildActivity(TideBusinessActivity.class).setup().get();
		business.findViewById(R.id.ll_atb_download).performClick();
		assertEquals("下载中。。。", ShadowToast.getTextOfLatestToast());
		// The first toast appears at once on the click; a second one means the download reply has
		// arrived, and the next assert tells success from failure.
		Start.until(() -> ShadowToast.shownToastCount() > 1);
		assertEquals("下载成功，请安装", ShadowToast.getTextOfLatestToast());
		Intent install = shadowOf(business).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// File.length() is 0 for a missing path, so this fails both when no file was written and
		// when an empty file was written.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}
}
