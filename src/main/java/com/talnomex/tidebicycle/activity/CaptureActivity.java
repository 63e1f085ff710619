/*
 * Starts the camera as soon as a preview surface exists: onResume does it at once when hasSurface
 * is set, and otherwise registers for surfaceCreated. initCamera starts the CameraManager preview,
 * then a DecodeThread, then asks for a single frame. handleMessage gets each decode reply on the
 * main thread and either asks for the next frame or returns the text and finishes. onPause
 * releases the camera and ends the decode thread's loop, and resuming builds both again.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.Result;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.camera.CameraManager;
import com.talnomex.tidebicycle.capture.DecodeThread;
import com.talnomex.tidebicycle.capture.FinishListener;
import com.talnomex.tidebicycle.view.ResultPointAdapter;
import com.talnomex.tidebicycle.view.ViewfinderView;

/**
 * 扫码：相机预览交给解码线程，识别成功后响一声，把文字作为"result"返回给调用者
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Handler.Callback {

	/**
	 * Built on the main thread, so the decode thread's replies posted to getHandler run there, in
	 * handleMessage.
	 */
	private final Handler handler = new Handler(this);
	private ViewfinderView viewfinderView;
	private DecodeThread decodeThread;
	/**
	 * True from surfaceCreated to surfaceDestroyed; it lets onResume reopen the camera at once
	 * when the surface outlived a pause.
	 */
	private boolean hasSurface;
	private MediaPlayer beepPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		// MediaPlayer.create returns null when the sound cannot be prepared, so every use of the
		// beep is guarded.
		beepPlayer = MediaPlayer.create(this, R.raw.beep);
		if (beepPlayer != null) {
			beepPlayer.setOnCompletionListener(new CaptureCompletionListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera is released on every pause, so it is free for others while this screen is
		// hidden.
		CameraManager.getInstance().stopPreview();
		if (decodeThread != null) {
			// Quitting the looper stops the decode thread, and nulling the field makes
			// handleMessage drop any reply that still arrives.
			decodeThread.getHandler().getLooper().quit();
			decodeThread = null;
		}
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			CameraManager.getInstance().startPreview(holder);
		} catch (Exception e) {
			// If the preview cannot start, the error dialog shows and the method returns before
			// any decode thread exists.
			FinishListener finishListener = new FinishListener(this);
			new AlertDialog.Builder(this).setMessage("无法打开相机，请检查相机权限")
					.setPositiveButton(R.string.ok, finishListener).setOnCancelListener(finishListener).show();
			return;
		}
		// 空的格式表：一维码、二维码和Data Matrix都识别
		decodeThread = new DecodeThread(this, null, null, new ResultPointAdapter(viewfinderView));
		decodeThread.start();
		// Only one frame is requested; handleMessage asks for the next one only after each decode,
		// so frames never pile up on the decode thread.
		CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler());
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * 解码线程的回复：obj为识别结果，null表示这一帧没识别出来，再取下一帧
	 */
	@Override
	public boolean handleMessage(Message message) {
		// Ignores a reply that lands after onPause has ended the decode thread.
		if (decodeThread == null) {
			return true;
		}
		if (message.obj == null) {
			CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler());
		} else {
			if (beepPlayer != null) {
				beepPlayer.start();
			}
			// The caller reads the decoded text from the "result" extra when the result code is
			// RESULT_OK.
			setResult(RESULT_OK, new Intent().putExtra("result", ((Result) message.obj).getText()));
			finish();
		}
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			// A repeated surfaceCreated does not open the camera a second time.
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
