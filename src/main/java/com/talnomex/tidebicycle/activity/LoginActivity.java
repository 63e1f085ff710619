/*
 * Phone-and-code login screen. Tapping the obtain-code text calls requestVerifyCode, starts a
 * 60-second CountdownThread, and disables and greys the text. Tapping login sends
 * loginByVerifyCode only while the privacy box is ticked. Both requests report to codeCallback,
 * while submitDeviceInfo reports to deviceInfoCallback. goToMain and goToDeposit start the next
 * screen without finishing this one. onDestroy releases the loading dialog, the keyboard helper
 * and any countdown thread.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.KeyboardListener;
import com.talnomex.tidebicycle.util.NetworkUtils;
import com.talnomex.tidebicycle.util.VerifyHelper;

/**
 * 登陆页面
 */
public class LoginActivity extends BaseActivity {

	private EditText phoneInput, codeInput;//电话输入，验证码输入
	TextView obtainCodeButton;//获取验证码按钮
	Button loginButton;//登录
	private CompoundButton privacyCheck;//隐私协议打勾
	private TextView privacyText;//隐私协议文字提示
	private String phone, code;//电话，验证码
		
	boolean codeRequested = false;//是否请求过验证码
	/**
	 * Two callbacks are kept. codeCallback is passed to both the code request and the login
	 * request, and deviceInfoCallback is used for the device-info upload.
	 */
	JsonHttpResponseHandler codeCallback = new VerifyCodeResponseHandler(this);
	JsonHttpResponseHandler deviceInfoCallback = new LoginLogResponseHandler(this);
	Dialog loadingDialog;
	final String TAG = LoginActivity.class.getSimpleName();

	private VerifyHelper verifyHelper;//键盘监听
	/**
	 * Created with the activity, so it already exists when initViews hands it to verifyHelper.
	 */
	private KeyboardListener verifyListener = new KeyboardHeightListener(this);
	LinearLayout rootLayout;//触摸监听
	
	String depositState;
	int loginButtonHeight;
	int countdownSeconds;//秒数
	private CountdownThread countdownTimer;//计时线程
	Handler countdownHandler;//消息控制
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.et_al_inputnum_ver);
		codeInput = (EditText) findViewById(R.id.et_al_inputverifycode);
		obtainCodeButton = (TextView) findViewById(R.id.tv_al_obtainverifycode);
		obtainCodeButton.setOnClickListener(this);

		loginButton = (Button) findViewById(R.id.bt_al_login_verifycode);
		loginButton.setOnClickListener(this);

		privacyText = (TextView) findViewById(R.id.tv_al_privacy);
		privacyText.setOnClickListener(this);

		privacyCheck = (CheckBox) findViewById(R.id.cb_al_privicy);
		// Ticked by default, so login proceeds unless the user unticks it.
		privacyCheck.setChecked(true);

		rootLayout = (LinearLayout) findViewById(R.id.sv_al_root);
		verifyHelper = new VerifyHelper(this);
		// Started here and stopped in onDestroy, then given verifyListener. The login button's
		// height is read later through a posted runnable, because during onCreate the button has
		// not been laid out and has no measured size.
		verifyHelper.start();
		verifyHelper.setListener(verifyListener);
		
		//测量
		loginButton.post(new MeasureHeightRunnable(this));
	}
	
	/**
	 * 请求获取验证码
	 */
	private void requestVerifyCode() {
		// The phone text is sent as typed, with an empty string as the second argument.
		phone = phoneInput.getEditableText().toString();
		if (NetworkUtils.isNetworkAvailable(this)) {
			ApiFacade.requestVerifyCode(phone, "", codeCallback);
			// A loading dialog left by an earlier request is dismissed before the field is
			// replaced, so only the newest one is kept.
			if (loadingDialog != null)
				loadingDialog.dismiss();
			loadingDialog = DialogUtils.showLoadingDialog(this, "获取验证码中", 1, true);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}
	
	/**
	 * 登陆
	 */
	private void login() {
		code = codeInput.getEditableText().toString();
		phone = phoneInput.getEditableText().toString();
		if (NetworkUtils.isNetworkAvailable(this)) {
			// The code is passed before the phone, the reverse of how they were read. The reply
			// goes to the same codeCallback used for code requests.
			ApiFacade.loginByVerifyCode(code, phone, codeCallback);
			if (loadingDialog != null)
				loadingDialog.dismiss();
			loadingDialog = DialogUtils.showLoadingDialog(this, getResources().getString(R.string.verifying), 1, true);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}
	
	/**
	 * 提交设备和手机信息给后台。
	 */
	final void submitDeviceInfo() {
		// When no session is in memory, it is rebuilt from the user_id stored under "user_tide",
		// with "-1" used when none was saved.
		if (UserSession.getInstance() == null) {
			String user_id = getSharedPreferences("user_tide", Context.MODE_PRIVATE).getString("user_id", "-1");
		    UserSession.load(user_id);
		}
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		String mobile = UserSession.getInstance().mobile;
		// Model, SDK level and release are joined by commas; for example, a "Pixel 3" on API 28
		// gives "Pixel 3,28,9".
		String deviceInfo = Build.MODEL+","+Build.VERSION.SDK+","+Build.VERSION.RELEASE;
		Log.i(TAG, deviceInfo);
		
		if (NetworkUtils.isNetworkAvailable(this)) {
			ApiFacade.submitDeviceInfo(userId, token, mobile, deviceInfo, deviceInfoCallback);
		} else {
			// Offline, the device info is not sent and the shown code does not retry it; only a
			// toast appears.
			showToast(getResources().getString(R.string.network_not_available));
		}
	}
	
	/**
	 * 确认用户
	 */
	private void ensureUserId() {
		// Same session load as in submitDeviceInfo, run from onCreate once the views are set up.
		if (UserSession.getInstance() == null) {
			String user_id = getSharedPreferences("user_tide", Context.MODE_PRIVATE).getString("user_id", "-1");
		    UserSession.load(user_id);
		}
	}
	
	private void goToTerms() {
		Intent intent = new Intent(this, UserTermsAndPrivacyAgreementsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}
	
	/**
	 * Does not finish, so this login screen stays on the back stack beneath MainActivity.
	 */
	final void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}
	
	final void goToDeposit() {
		Intent intent = new Intent(this, DepositActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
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
		if(titleBar != null){
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton)findViewById(R.id.ib_left);
			midText = (TextView)findViewById(R.id.tv_mid_text);
			rightText = (TextView)findViewById(R.id.tv_right);
			midEdit = (ImageView)findViewById(R.id.iv_mid_edit);
		
			leftButton.setVisibility(View.VISIBLE);
			midEdit.setVisibility(View.GONE);
			midText.setText("登录");
			
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}

	@Override
	protected void onLeftClick() {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	protected void onRightClick() {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_al_obtainverifycode:// 获取验证码
			codeRequested = true;
			requestVerifyCode();
			// Each request resets the counter to 60 and starts a fresh thread. Disabling the
			// button below stops further taps from starting another thread while it stays
			// disabled.
			countdownSeconds = 60;
			countdownTimer = new CountdownThread(this);
			countdownTimer.start();//开始计时
			obtainCodeButton.setEnabled(false);//不能获取验证码
			obtainCodeButton.setTextColor(getResources().getColor(R.color.text_gray));//设置验证码的文本颜色
			break;
		case R.id.tv_al_privacy://查看隐私协议
			goToTerms();
			break;
		case R.id.bt_al_login_verifycode://登录
			// With the box unticked, no request is made, and a toast asks the user to accept the
			// terms.
			if (privacyCheck.isChecked())
				login();
			else showToast("请同意已下服务条款和隐私政策后继续使用。");
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initTitleBar();
		initViews();
		ensureUserId();
		// Created last in onCreate; a CountdownThread is only started by a later click, so this
		// handler exists by then.
		countdownHandler = new CountdownHandler(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null)
			loadingDialog.dismiss();
		// Balances the start() call made in initViews.
		verifyHelper.stop();
		// Null until the obtain-code text has been tapped, hence the check; interrupt asks the
		// running thread to end.
		if (countdownTimer != null)
			countdownTimer.interrupt();
	}

}
