/*
 * A singleton that owns the back camera. startPreview opens it once, sets continuous focus when
 * supported, records the preview size and starts the preview. requestPreviewFrame stores a handler
 * and arms a one-shot callback, and onPreviewFrame posts that one frame and clears the handler.
 * stopPreview releases the camera, after which frame requests do nothing until the next
 * startPreview. The framing rect is computed fresh on each call.
 */
package com.talnomex.tidebicycle.camera;

import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机：打开预览，按请求把一帧预览数据交给解码线程；扫描框是画面中央的正方形
 */
public final class CameraManager implements Camera.PreviewCallback {

	private static final CameraManager cameraManager = new CameraManager();

	private Camera camera;
	private Camera.Size previewSize;
	private Handler previewHandler;

	public static CameraManager getInstance() {
		return cameraManager;
	}

	/**
	 * 屏幕上的扫描框
	 */
	public Rect getFramingRect() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		// Uses the screen size; DecodeHandler instead passes the frame's own width and height, so
		// the crop lines up with the camera data.
		return getFramingRectInPreview(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * 扫描框在width x height的画面中的位置：居中，边长为短边的3/5
	 */
	public Rect getFramingRectInPreview(int width, int height) {
		// Example: for a 1280x720 frame, side = 720*3/5 = 432, left = (1280-432)/2 = 424 and top =
		// (720-432)/2 = 144, giving Rect(424, 144, 856, 576).
		int side = Math.min(width, height) * 3 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/**
	 * 打开后置相机并在holder上开始预览
	 */
	public void startPreview(SurfaceHolder holder) throws IOException {
		// Calls made while the camera is open do nothing, and holder is not rebound.
		if (camera == null) {
			camera = Camera.open();
			// Camera.open returns null on a device with no back-facing camera.
			if (camera == null) {
				throw new IOException("no back camera");
			}
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// The size is read, not chosen; it becomes arg1/arg2 of every frame message.
			previewSize = parameters.getPreviewSize();
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			// Portrait screens turn only the on-screen preview by 90 degrees; frame bytes sent to
			// the decoder keep the sensor's orientation.
			camera.setDisplayOrientation(metrics.heightPixels > metrics.widthPixels ? 90 : 0);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		}
	}

	/**
	 * 停止预览并释放相机
	 */
	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
			// Clearing the handler means a frame requested before release is never delivered.
			previewHandler = null;
		}
	}

	/**
	 * 下一帧预览数据发给handler：obj为数据，arg1/arg2为宽高
	 */
	public void requestPreviewFrame(Handler handler) {
		if (camera != null) {
			// Only one handler is kept; a newer request replaces the older one before its frame
			// comes.
			previewHandler = handler;
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (previewHandler != null) {
			// The message has what 0, arg1 width, arg2 height and obj the raw bytes, the layout
			// DecodeHandler reads.
			previewHandler.obtainMessage(0, previewSize.width, previewSize.height, data).sendToTarget();
			// Cleared so each request yields at most one message.
			previewHandler = null;
		}
	}
}
