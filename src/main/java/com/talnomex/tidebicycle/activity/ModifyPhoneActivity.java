/*
 * Changes the account's phone number in two steps on one screen. First it requests a verification
 * code for the typed number. Then it submits that number with the entered code and the session's
 * user id and token. Both requests report to the same response handler, and each request closes
 * any open loading dialog before it opens its own. A countdown thread and timerHandler, both built
 * with this activity, manage the resend link. The package-visible showVerifyCodeStep() swaps the
 * number-entry layout for the code-entry layout.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.NetworkUtils;

public class ModifyPhoneActivity extends BaseActivity {

	public final static String TAG = MainActivity.class.getSimpleName();
	private EditText phoneInput;
	private Button nextButton;
	private EditText verifyCodeField;
	private EditText verifyCodeInput;
	/**
	 * Static, so one listener object is shared by every instance of this activity and lives as
	 * long as the class.
	 */
	public static View.OnFocusChangeListener verifyCodeFocusListener = new HintFocusListener();
	boolean codeSent = true;
	Handler timerHandler;
	private String phoneNumber;
	private ModifyPhoneCountdownThread countdownTimer;
	/**
	 * Seconds left on the resend countdown; reset to 60 each time sendVerifyCode() sends a
	 * request.
	 */
	int countdown;

	/**
	 * A single handler object, built with this activity, receives the replies to both the code
	 * request and the phone-change request.
	 */
	JsonHttpResponseHandler responseCallback = new ModifyPhoneResponseHandler(this);
	/**
	 * Starts true; while it holds, submit() sends a code request, and once it is false it sends
	 * the phone change instead.
	 */
	boolean firstStep = true;

	@Override
	protected void init(Bundle savedInstanceState) {

	}

	@Override
	protected void initTitleBar() {
		// The title-bar views are looked up only when the layout has title_bar, yet
		// showVerifyCodeStep() later calls midText without a null check.
		titleBar = findViewById(R.id.title_bar);
		if (null != titleBar) {
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			midText = (TextView) findViewById(R.id.tv_mid_text);
			rightText = (TextView) findViewById(R.id.tv_right);
			midEdit = (ImageView) findViewById(R.id.iv_mid_edit);

			leftButton.setVisibility(View.VISIBLE);
			midEdit.setVisibility(View.GONE);
			midText.setText("更改手机号");

			// A click on the left button reaches onClick(), where ib_left finishes the activity
			// with the slide-back animation.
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

	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.et_input_num);

		nextButton = (Button) findViewById(R.id.btn_nextstep);
		nextButton.setOnClickListener(this);

		verifyCodeField = (EditText) findViewById(R.id.et_input_verifycode);
		// The resend link starts disabled, and sendVerifyCode() disables it again and grays it on
		// every request.
		resendView = (TextView) findViewById(R.id.tv_resend);
		resendView.setOnClickListener(this);
		resendView.setEnabled(false);
		verifyCodeField.setOnFocusChangeListener(verifyCodeFocusListener);
		verifyCodeInput = (EditText) findViewById(R.id.et_input_verifycode);

		timerHandler = new ModifyPhoneCountdownHandler(this);
	}

	Dialog loadingDialog;
	TextView resendView;

	private void submit() {
		if (firstStep) {
			sendVerifyCode();
		} else {
			repairPhoneNumber();
		}
	}

	/**
	 * codeSent is set here, then sendVerifyCode starts the 60-second countdown thread.
	 */
	private void onResendClick() {
		codeSent = true;
		sendVerifyCode();

	}

	/**
	 * Send verify code
	 */
	private void sendVerifyCode() {

		// The number is read fresh on every send, so showVerifyCodeStep() and repairPhoneNumber()
		// display and send the latest input; an empty field goes out as an empty string, with no
		// check here.
		phoneNumber = this.phoneInput.getEditableText().toString();

		if (NetworkUtils.isNetworkAvailable(this)) {
			// 网络正常
			if (null != loadingDialog) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtils.showLoadingDialog(this, "获取验证码", 1, true);
			ApiFacade.requestVerifyCode(this.phoneNumber, "", this.responseCallback);
			// The countdown and the disabled, gray resend link start only when a request is sent.
			countdown = 60;
			// countdownTimer keeps only the most recently started thread, and that is the one
			// onDestroy() interrupts.
			countdownTimer = new ModifyPhoneCountdownThread(this);
			countdownTimer.start();
			resendView.setEnabled(false);
			resendView.setTextColor(getResources().getColor(R.color.text_gray));
		} else {
			// 网络有问题
			showToast(getResources().getString(R.string.network_not_available));
		}
	}

	private void repairPhoneNumber() {
		// 获取电话号
		phoneNumber = this.phoneInput.getEditableText().toString();

		if (NetworkUtils.isNetworkAvailable(this)) {
			// The code is read from verifyCodeInput, which looks up the same view id as
			// verifyCodeField.
			String verifyCode = verifyCodeInput.getEditableText().toString();
			String token = UserSession.getInstance().token;

			ApiFacade.setMobile(UserSession.getInstance().userId, token, this.phoneNumber, verifyCode,
					this.responseCallback);

			// LoadingDialog with text
			if (null != loadingDialog) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtils
					.showLoadingDialog(this, getResources().getString(R.string.repair_phone_number_loading), 1, true);
		} else {
			// 网络有问题
			this.showToast(getResources().getString(R.string.network_not_available));
		}
	}

	/**
	 * Starts a countdown thread only if countdownTimer is still null, shows the number read at
	 * send time, hides the number layout, shows the code layout and relabels the button.
	 */
	final void showVerifyCodeStep() {
		if (null == countdownTimer) {
			countdownTimer = new ModifyPhoneCountdownThread(this);
			countdownTimer.start();
		}
		midText.setText(R.string.verification_code);
		((TextView) findViewById(R.id.tv_register_num)).setText(phoneNumber);
		findViewById(R.id.layout_input_num).setVisibility(View.GONE);
		findViewById(R.id.layout_input_verifycode).setVisibility(View.VISIBLE);
		nextButton.setText("完成");
	}

	/**
	 * The activity's own views are handled first, and every click is then passed on to
	 * BaseActivity.onClick(), even after finish().
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.btn_nextstep:
			this.submit();
			break;
		case R.id.tv_resend:
			this.onResendClick();
			break;
		}

		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initTitleBar() and initViews(), because their findViewById
		// calls return null without it.
		setContentView(R.layout.activity_modify_phone);

		this.initTitleBar();
		this.initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
		// Interrupting the countdown thread on destroy only stops it if that thread responds to
		// interrupts.
		if (null != countdownTimer) {
			countdownTimer.interrupt();
		}
	}

	public void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}
}
