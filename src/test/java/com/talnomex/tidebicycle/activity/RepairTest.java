/*
 * Tests RepairActivity and IntellectRepairActivity by playing the camera's part. photo answers the
 * capture intent with a real JPEG on external storage and a cursor for the output Uri the screen
 * put in that intent, so the screen can resolve the Uri to a file. cancelCamera sends back a
 * cancelled capture instead and checks that the preview is untouched. A report is sent by tapping
 * submit and then the confirm dialog's positive button; on success a toast appears and
 * RepairActivity starts MainActivity.
 */
package com.talnomex.tidebicycle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.Start;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Repair reports: a photo from the camera goes up to the server with the report. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {

	@Test
	public void reportsWithAPhotoReachTheServer() throws Exception {
		Start.login("13905000005");
		// Both screens read order_sn and number from their launching intent, so one intent serves
		// both.
		Intent order = new Intent().putExtra("order_sn", "2026121300000005").putExtra("number", "40001");
		Activity repair = Robolectric.buildActivity(RepairActivity.class, order).setup().get();
		photo(repair);
		repair.findViewById(R.id.tv_ar_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Start.until(() -> "上传成功,可选择其他车辆".equals(ShadowToast.getTextOfLatestToast()));
		// After the upload the screen moves the rider back to the main screen.
		assertEquals(MainActivity.class.getName(), shadowOf(repair).getNextStartedActivity().getComponent().getClassName());

		Activity cantEnd = Robolectric.buildActivity(IntellectRepairActivity.class, order).setup().get();
		cantEnd.findViewById(R.id.tv_ar_submit).performClick();
		// Without a photo, submit stops at a toast and no confirm dialog is tapped.
		assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());
		photo(cantEnd);
		cantEnd.findViewById(R.id.tv_ar_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		Start.until(() -> "上传成功,可选择其他车辆".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cancellingTheCameraTakesNoPhoto() throws Exception {
		Intent order = new Intent().putExtra("order_sn", "2026121300000005").putExtra("number", "40001");
		cancelCamera(Robolectric.buildActivity(RepairActivity.class, order).setup().get());
		Activity cantEnd = Robolectric.buildActivity(IntellectRepairActivity.class, order).setup().get();
		cancelCamera(cantEnd);
		cantEnd.findViewById(R.id.tv_ar_submit).performClick();
		assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());
	}

	/** With the memory card in, taps the photo and backs out of the camera; the screen still shows no picture. */
	static void cancelCamera(Activity screen) {
		// Storage is set mounted before the tap, so the screen takes its camera path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImageView view = screen.findViewById(R.id.iv_acet_addpic);
		Drawable before = view.getDrawable();
		view.performClick();
		// Returns RESULT_CANCELED with no data for the same intent, as backing out of the camera
		// does.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// assertSame demands the very same Drawable object, not just an equal picture.
		assertSame(before, view.getDrawable());
	}

	/** With the memory card in, taps the photo; the camera writes a picture into the MediaStore row the screen made for it. */
	static void photo(Activity screen) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ImageView view = screen.findViewById(R.id.iv_acet_addpic);
		Drawable before = view.getDrawable();
		view.performClick();
		IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The nanoTime name keeps each call's file distinct, so photo can run twice in one test
		// without overwriting.
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/" + System.nanoTime() + ".jpg");
		picture.getParentFile().mkdirs();
		// A blank 800×600 RGB JPEG gives the screen a real image file to decode.
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		// Answers a query on the output Uri: moveToFirst succeeds, every column maps to index 0,
		// and that index yields the picture's path, so the lookup resolves to the file just
		// written.
		shadowOf(screen.getContentResolver()).setCursor((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			@Override
			public String getString(int column) {
				return picture.getPath();
			}
		});
		// The result carries no data, so the screen must rely on the output Uri it chose itself.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// A different Drawable shows the preview was replaced with the photo.
		assertNotSame(before, view.getDrawable());
	}
}
