/*
 * Feeds CaptureActivity a synthetic camera frame holding a QR code and checks that the decoded
 * text comes back as a RESULT_OK result under the "result" extra. The surface callbacks are fired
 * by hand first, then the frame goes straight to CameraManager, and the looper is idled until the
 * activity finishes.
 */
package com.talnomex.tidebicycle.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	@Test
	public void scannedQrCodeIsReturnedAsResult() throws Exception {
		String text = "https://qrcode.example/?n=12345678";
		CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		// Robolectric's fake holder does not call its callbacks on its own; calling surfaceCreated
		// runs the activity's surface setup before a frame is sent.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}

		// the camera's NV21 frame at Robolectric's preview size 640x480: white, the QR code in the middle
		byte[] frame = new byte[640 * 480 * 3 / 2];
		// Only the luminance plane, the first 640*480 bytes, is filled white; the chroma bytes
		// after it stay zero.
		Arrays.fill(frame, 0, 640 * 480, (byte) 255);
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				if (qr.get(x, y)) {
					// The 200x200 code is centred with its corner at (220,140): (640-200)/2 = 220
					// and (480-200)/2 = 140. Its dark modules get luminance 0.
					frame[(140 + y) * 640 + 220 + x] = 0;
				}
			}
		}
		CameraManager.getInstance().onPreviewFrame(frame, null);
		// At most 200 rounds of 10 ms, about 2 s, give the decode time to post its result to the
		// main looper.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra("result"));
	}
}
