/*
 * Unlock screen for a bike with a mechanical combination lock. onCreate reads the bike number and
 * GPS coordinates from the intent and requests the unlock password with them, with
 * passwordCallback handling the reply. It also creates a MechanicalCountdownHandler and starts a
 * MechanicalCountdownThread counting from 120 seconds. The activity holds four digit views and a
 * seconds view. goToRidingMechanical, goToRepair and goToMain are the exits, and the back arrow
 * and back key only open a confirmation dialog.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.app.TideBicycleApplication;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.NetworkUtils;
import com.talnomex.tidebicycle.view.AlertDialogBuilder;

public class MechanicalLockActivity extends BaseActivity {

	private TideBicycleApplication app; //全局变量
	
	String orderSn; //订单号
	String bicycleNumber; //单车编号 ,二维码
	private String latitude; //纬度
	private String longitude; //经度
	
	String startTime;
	String price;
	
	TextView pinDigit1View, pinDigit2View, pinDigit3View, pinDigit4View; //密码框
	TextView secondsView; //秒数
	private TextView repairButton; //报修

	Dialog loadingDialog;
	public static final String TAG = MechanicalLockActivity.class
			.getSimpleName();
	
	/**
	 * The unlock countdown starts at 120 seconds. Every exit path sets it to -1 before leaving, as
	 * a marker that the page is gone, holding the page's lock as the countdown thread does.
	 */
	int countdownSeconds = 120;
	MechanicalCountdownThread countdownThread;
	
	JsonHttpResponseHandler passwordCallback = new PasswordFetchHandler(this);
	Handler handler;

	/*
	 * 请求密码
	 */
	private void requestPassword() {
		// Reads the in-memory session directly; unlike the login and deposit screens, nothing is
		// loaded from preferences here first.
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		
		if (NetworkUtils.isNetworkAvailable(this)) {
			// Here the loading dialog is shown before the request is sent, and an earlier dialog
			// is dismissed first so only one is kept.
			if (loadingDialog != null) loadingDialog.dismiss();
			loadingDialog = DialogUtils.showLoadingDialog(this, "获取密码中。。。", 1, true);
			// Sends bicycleNumber, latitude and longitude as read from the intent; an extra that
			// was not supplied arrives as null.
			ApiFacade.requestUnlockPassword(userId, token, bicycleNumber, latitude, longitude, passwordCallback);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}
	
	private void initViews() {
		pinDigit1View = (TextView) findViewById(R.id.tv_aml_pass1);
		pinDigit2View = (TextView) findViewById(R.id.tv_aml_pass2);
		pinDigit3View = (TextView) findViewById(R.id.tv_aml_pass3);
		pinDigit4View = (TextView) findViewById(R.id.tv_aml_pass4);
		
		secondsView = (TextView) findViewById(R.id.tv_aml_second);
		
		repairButton = (TextView) findViewById(R.id.tv_aml_repair);
		repairButton.setOnClickListener(this);
	}
	
	/*
	 * 去单车行程页面
	 */
	final synchronized void goToRidingMechanical() {
		Intent intent = new Intent(this, RidingMechanicalActivity.class);
		// Passes the literal flag "first" along with the order, bike, start time and price fields
		// as they stand when this runs.
		intent.putExtra("flag", "first");
		intent.putExtra("order_sn", orderSn);
		intent.putExtra("number", bicycleNumber);
		intent.putExtra("start_time", startTime);
		intent.putExtra("price", price);
		// Set before the next screen starts and this one finishes. Because the method is
		// synchronized, no other synchronized code of this activity runs between the marker and
		// finish().
		countdownSeconds = -1;
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	/*
	 * 去报修页面
	 */
	private synchronized void goToRepair() {
		Intent intent = new Intent(this, RepairActivity.class);
		intent.putExtra("order_sn", orderSn);
		intent.putExtra("number", bicycleNumber);
		startActivity(intent);
		// Here the marker is set after startActivity, but still before finish and inside the same
		// lock.
		countdownSeconds = -1;
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	private void showExitDialog() {
		// Only shows the dialog; what each button then does is left to RetryClickListener and
		// EmptyClickListener2.
		new AlertDialogBuilder(this).build()
				.setTitle("为了您的权益请注意")
				.setMessage("返回将会进入行程，是否已确认车辆正常可用？")
				.setPositiveButton("确定", new RetryClickListener(this))
				.setNegativeButton(getResources().getString(R.string.cancel).toString(), new EmptyClickListener2(this))
				.show();
	}

	@Override
	protected void init(Bundle savedInstanceState) {

	}

	/*
	 * msg:弹出消息提示
	 */
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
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
			midText.setText("开锁");

			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}

	@Override
	protected void onLeftClick() {

	}

	@Override
	protected void onRightClick() {

	}

	/*
	 * 跳转到首页
	 */
	public synchronized void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		countdownSeconds = -1;
		finish();
		// Uses the backward slide, unlike the forward slide of the riding and repair exits.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_aml_repair:
			goToRepair();
			break;
		case R.id.ib_left:
			// The back arrow does not finish directly; it opens the same dialog as the back key.
			showExitDialog();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mechanical_lock);
		app = (TideBicycleApplication) getApplicationContext();
		initTitleBar();
		initViews();
		
		Intent intent = getIntent();
		// The extras are read before requestPassword, which sends bicycleNumber, latitude and
		// longitude.
		bicycleNumber = intent.getStringExtra("number");
		latitude = intent.getStringExtra("latitudeGps");
		longitude = intent.getStringExtra("longitudeGps");

		requestPassword();
		// Created before the countdown thread starts, so the field is already set when the thread
		// begins running.
		handler = new MechanicalCountdownHandler(this);
		countdownThread = new MechanicalCountdownThread(this);
		countdownThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupts the countdown thread whenever the page is destroyed, whichever way it ends.
		countdownThread.interrupt();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			// Returning true consumes the back key, so the default handling does not finish the
			// activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
