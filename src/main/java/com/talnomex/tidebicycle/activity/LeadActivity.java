/*
 * Launch screen that shows the installed version and checks the server for a newer one. onCreate
 * reads the saved login flag, fills versionCode, then starts requestVersion on a background
 * thread. parseVersionInfo turns the server's JSON into a UrlBean, and compareVersion weighs it
 * against versionCode. showUpdateDialog offers the update through LeadStartClickListener and
 * LeadNextClickListener. downloadApk writes the package to external storage, and installApk passes
 * it to the system installer only when its signature matches this app's.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.bean.UrlBean;
import com.talnomex.tidebicycle.view.AlertDialogBuilder;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LeadActivity extends Activity {

	NotificationManager notificationManager = null;
	Notification.Builder notificationBuilder = null;
	boolean isLogin = false;

	private TextView versionNameView;

	private int versionCode;
	private String versionName;
	private boolean isUpdating = false;
	private boolean isDownloading = false;
	long timestamp;
	UrlBean versionInfo;
	String apkUrl = null;

	/**
	 * Built during field initialisation, so it is bound to the looper of the thread constructing
	 * the activity.
	 */
	Handler handler = new LeadHandler(this);

	/**
	 * Sets up the manager and a builder titled for the download. Progress work is then left to a
	 * NotificationProgressTask on a new thread, which receives both int arguments unchanged.
	 */
	final void startDownloadNotification(int smallIcon, int contentIntent) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new Notification.Builder(this);
		LayoutInflater
				.from(getApplication())
				.inflate(R.layout.activity_notification, null);
		notificationBuilder
				.setContentTitle("新版本下载")
				.setContentText("下载中...")
				.setSmallIcon(R.drawable.logo_launch);
		new Thread(new NotificationProgressTask(this, smallIcon, contentIntent)).start();
	}

	private void initViews() {
		versionNameView = (TextView) findViewById(R.id.tv_al_version_name);
	}

	private void showVersionName() {
		PackageManager pm = getPackageManager();
		try {
			// 获取包的信息
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			// If the package lookup throws, versionCode keeps its default 0 and the label is not
			// set, so compareVersion would then compare the server value with "0".
			versionCode = info.versionCode;
			versionName = info.versionName;
			versionNameView.setText("V" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	private void checkUpdate() {
		requestVersion();
	}

	private void requestVersion() {
		new Thread(new IndexFetchRunnable(this)).start();
	}

	final void delayedStart() {
		// With zero delay, the runnable still runs on a later pass of this thread's message loop,
		// not inside the current call. new Handler() needs the calling thread to have a Looper.
		new Handler().postDelayed(new ConditionalRunnable(this), 0);
	}

	protected int compareVersion(UrlBean urlBean) {
		String serverCode = urlBean.getVersionCode();
		System.out.println("serverCode----->" + serverCode);
		// The server code is compared as text with versionCode. For example, with versionCode 7,
		// "7" gives 1, and any other value, older or newer, gives 2.
		return (serverCode.equals(String.valueOf(versionCode))) ? 1 : 2;
	}
	
	protected UrlBean parseVersionInfo(StringBuilder sb) throws JSONException {
		UrlBean loadBean = new UrlBean();
		// Expects a JSON object with string fields version, url and desc. Invalid text or an
		// absent field throws JSONException to the caller instead of returning a partly filled
		// bean.
		JSONObject json = new JSONObject(sb + "");
		String version = json.getString("version");
		String url = json.getString("url");
		String desc = json.getString("desc");
		loadBean.setDesc(desc);
		loadBean.setUrl(url);
		loadBean.setVersionCode(version);
		return loadBean;
	}

	public void showUpdateDialog() {
		new AlertDialogBuilder(this).build()
				.setTitle("版本更新")
				.setMessage("检测到新版本是否更新？\n更新内容：\n" + versionInfo.getDesc())
				.setPositiveButton(getResources().getString(R.string.ok).toString(), new LeadStartClickListener(this))
				.setNegativeButton(getResources().getString(R.string.cancel).toString(), new LeadNextClickListener(this))
				.show();
	}
	
	protected void downloadApk() {
		HttpUtils downloader = new HttpUtils();
		String targetFile = Environment.getExternalStorageDirectory() + "/TideBicycle.apk";
		// Any earlier file at this path is removed first, so the download does not start over an
		// old package; installApk later reads the same path.
		new File(targetFile).delete();
		downloader.download(versionInfo.getUrl(), targetFile, new UpdateDownloadListener(this));
	}

	protected void installApk() {
		File apkFile = new File(Environment.getExternalStorageDirectory(), "TideBicycle.apk");
		// A file that fails the signature check is deleted, and the launch flow continues through
		// delayedStart instead of installing.
		if (!isSignedLikeThisApp(apkFile)) {
			apkFile.delete();
			delayedStart();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivityForResult(intent, 0);
	}

	private boolean isSignedLikeThisApp(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects an archive the package manager cannot parse, one without signatures, and one
		// whose package name differs from this app's.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same number of signatures in the same order, with each pair
			// equal.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	public void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// finish() runs after startActivity, so the launch screen is not left on the back stack
		// under the login screen.
		finish();
		//左右滑动动画
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	public void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		//左右滑动动画
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead);

		// Defaults to false when the flag was never stored.
		SharedPreferences sp = getSharedPreferences("user_tide", Context.MODE_PRIVATE);
		isLogin = sp.getBoolean("isLogin", false);
		initViews();
		// Runs after initViews, which supplies the label it writes to, and before checkUpdate, so
		// versionCode is filled before any comparison.
		showVersionName();
		checkUpdate();
	}
	
}
