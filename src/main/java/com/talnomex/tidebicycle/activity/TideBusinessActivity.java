/*
 * Merchant-join screen. Its download row fetches a merchant APK with xUtils HttpUtils into the
 * external storage root and reports progress to DownloadProgressListener. updateDownloadProgress
 * creates a fresh notification builder on each call and hands max and progress to a
 * DownloadNotificationTask on a new thread. installApk opens the same file with the
 * package-archive MIME type. Download and install share the fixed name TideBusiness.apk, so the
 * two paths must stay in step.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.base.BaseActivity;

import java.io.File;

public class TideBusinessActivity extends BaseActivity {

	private View downloadLayout;
	NotificationManager notificationManager;
	Notification.Builder notificationBuilder;

	/** 更新通知栏里面的下载进度 **/
	final void updateDownloadProgress(int max, int progress) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new Notification.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(getApplication());
		inflater.inflate(R.layout.activity_notification, null);
		notificationBuilder.setContentTitle("潮牌商家下载").setContentText("下载中...").setSmallIcon(R.drawable.logo_launch);
		new Thread(new DownloadNotificationTask(TideBusinessActivity.this, max, progress)).start();
	}

	private void initViews() {
		downloadLayout = (LinearLayout) findViewById(R.id.ll_atb_download);
		downloadLayout.setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() {
		titleBar = findViewById(R.id.title_bar);
		if (titleBar != null) {
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			midText = (TextView) findViewById(R.id.tv_mid_text);
			rightText = (TextView) findViewById(R.id.tv_right);
			midEdit = (ImageView) findViewById(R.id.iv_mid_edit);
			leftButton.setVisibility(View.VISIBLE);
			midEdit.setVisibility(View.GONE);
			midText.setText("潮牌商家加盟");
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {

	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onLeftClick() {

	}

	@Override
	protected void onRightClick() {

	}

	/** 下载apk **/
	protected void downloadApk() {
		// Deleting the old file first means a file left from an earlier download is not reused as
		// the target.
		HttpUtils downloader = new HttpUtils();
		File file = new File(Environment.getExternalStorageDirectory(), "TideBusiness.apk");
		file.delete();
		downloader.download("https://download.example/TideBusiness.apk", file.getPath(), new DownloadProgressListener(this));
	}
	
	/**安装apk**/
	protected void installApk() {
	    // Reads the path downloadApk writes, so it is meaningful only once that download has
	    // finished.
	    Intent apkIntent = new Intent(Intent.ACTION_VIEW);
	    apkIntent.addCategory(Intent.CATEGORY_DEFAULT);
	    apkIntent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "TideBusiness.apk")),
	            "application/vnd.android.package-archive");
	    startActivityForResult(apkIntent, 0);
	}

	@Override
	public void onClick(View v) {
		// The toast shows before the request is queued. Each tap starts a new download over a
		// freshly deleted file.
		switch (v.getId()) {
			case R.id.ll_atb_download:
				showToast("下载中。。。");
				downloadApk();
				break;
			case R.id.ib_left:
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				break;
			default:
				break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tide_business);
		initTitleBar();
		initViews();
	}
}
