/*
 * Lets the user pay the bike deposit with Alipay or WeChat Pay. onCreate builds the title bar and
 * views and then creates an empty PayReq. payWithAlipay and payWithWeChat send the chosen amount
 * and method through ApiFacade, together with the session's user id and token, and the replies go
 * to the alipayCallback and wxCallback handlers built with this activity. For WeChat,
 * fillPayRequest must fill the shared payReq before launchWeChatPay sends it. Unlike order
 * payment, no order number is sent, and navigateAuthentication offers a move on to the
 * authentication screen.
 */
package com.talnomex.tidebicycle.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.NetworkUtils;
import com.talnomex.tidebicycle.util.SignUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 押金缴纳界面
 */
public class DepositActivity extends BaseActivity {

	final String logTag = DepositActivity.class.getSimpleName();

	CheckBox alipayCheckBox;
	CheckBox wxCheckBox;

	private TextView noticeText;
	private TextView rechargeButton;
	private TextView amountText;
	private TextView balanceTipText;
	
	private PayReq payReq;
	private StringBuffer payLog;

	String depositPrice;
	String depositNote;
	
	private boolean sendingFlag = true;

	@SuppressLint("HandlerLeak")
	Handler handler = new DepositPayResultHandler(this);

	/**
	 * Created with a null app id; an id is registered only in launchWeChatPay.
	 */
	private final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

	@Override
	protected void init(Bundle savedInstanceState) {

	}

	/**
	 * Same flow as order payment: SignUtils.sign builds the order string, and DepositAlipayTask
	 * runs it on a new thread off the main thread.
	 */
	public void requestDeposit(String appId, String nonceStr,
			String packageValue, String partnerId, String prepayId,
			String sign, String timeStamp, String tradeNo, String signType,
			String payNote) {

		String orderInfo = SignUtils.sign(appId, nonceStr, packageValue,
				partnerId, prepayId, sign, timeStamp, tradeNo, signType, payNote);

		Runnable payRunnable = new DepositAlipayTask(this, orderInfo);

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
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
			midEdit.setVisibility(View.GONE);
			midText.setText("缴纳押金");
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
	protected void onRightClick() {

	}

	protected void initDepositViews() {
		amountText = (TextView) findViewById(R.id.tv_ad_a);
		// The amount label is always green; only the hint text below changes color with the
		// session.
		amountText.setTextColor(Color.parseColor("#7fc366"));
		balanceTipText = (TextView) findViewById(R.id.tv_ad_b);
		// A missing session is recovered from the stored user id, as the pay methods do. The
		// value "0" gives the hint text green; any other value, or none, gives white.
		if(UserSession.getInstance() ==null){
			UserSession.load(getSharedPreferences("user_tide", MODE_PRIVATE).getString("user_id","-1"));
		}
		String authentication = UserSession.getInstance().isAuthentication;
		if("0".equals(authentication)){
			balanceTipText.setTextColor(Color.parseColor("#7fc366"));
		}else{
			balanceTipText.setTextColor(Color.parseColor("#ffffff"));
		}
		noticeText = (TextView) findViewById(R.id.tv_ad_c);
		noticeText.setTextColor(Color.parseColor("#ffffff"));
		alipayCheckBox = (CheckBox) findViewById(R.id.cb_ad_zfb);
		wxCheckBox = (CheckBox) findViewById(R.id.cb_ad_wx);
		alipayCheckBox.setOnClickListener(this);
		wxCheckBox.setOnClickListener(this);
		// WeChat starts as the selected method.
		wxCheckBox.setChecked(true);
		rechargeButton = (TextView) findViewById(R.id.tv_ad_recharge);
		rechargeButton
				.setOnClickListener(new DepositClickListener(this));
	}

	/**
	 * Same check as on the order-payment screen: an app must be able to resolve the "alipays"
	 * link.
	 */
	public static boolean isAlipayInstalled(Context context) {
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context
				.getPackageManager());
		return componentName != null;
	}

	/**
	 * Returns true only when a package named exactly "com.tencent.mm" is installed.
	 */
	public static boolean isWeChatInstalled(Context context) {
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				String packageName = packages.get(i).packageName;
				if (packageName.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sends the amount and method strings as given, with no order number. Without a network
	 * connection, only a toast is shown.
	 */
	final void payWithAlipay(String money, String method) {
		if(UserSession.getInstance() ==null){
			SharedPreferences sharedPreferences = getSharedPreferences(
					"user_tide", MODE_PRIVATE);
			String userId =sharedPreferences.getString("user_id","-1");
			UserSession.load(userId);
		}
		if(NetworkUtils.isNetworkAvailable(this)){
			ApiFacade.alipayDeposit(UserSession.getInstance().userId, UserSession
					.getInstance().token, money, method, alipayCallback);
		}else{
			showToast(getResources().getString(R.string.network_not_available));
		}
	}
	
	/**
	 * Same session recovery and network gate as payWithAlipay; the reply goes to wxCallback.
	 */
	final void payWithWeChat(String money, String payMethod) {
		if(UserSession.getInstance() ==null){
			SharedPreferences sharedPreferences = getSharedPreferences(
					"user_tide", MODE_PRIVATE);
			String userId =sharedPreferences.getString("user_id","-1");
			UserSession.load(userId);
		}
		if(NetworkUtils.isNetworkAvailable(this)){
			ApiFacade.wxpayDeposit(UserSession.getInstance().userId,
					UserSession.getInstance().token, money, payMethod, wxCallback);
		}else{
			showToast(getResources().getString(R.string.network_not_available));
		}
	}
	
	/**
	 * Writes isWXDeposit into "tideDepositMoneyTemp", separate from the order-payment flag, and
	 * uses commit so the write completes before WeChat is called.
	 */
	final void launchWeChatPay(String packageName){
		SharedPreferences sharedPreferences = getSharedPreferences("tideDepositMoneyTemp",MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("isWXDeposit", true).commit();
		wxApi.registerApp(packageName);
		wxApi.sendReq(payReq);
		
		Log.i(">>>>>", payReq.partnerId);
	}
	
	/**
	 * packageValue is fixed rather than taken from the argument, and tradeNo, date and type are
	 * not copied into the request.
	 */
	final void fillPayRequest(String appId,String partnerId,
			String nonceStr,String prepayId,String packageValue,String tradeNo,String date,String sign,String type,String timeStamp){
		payReq.appId = appId;
		payReq.nonceStr = nonceStr;
		payReq.packageValue = "Sign=WXPay";
		payReq.partnerId = partnerId;
		payReq.prepayId = prepayId;
		payReq.timeStamp = timeStamp;
		payReq.sign = sign;
	}

	/**
	 * Finishes this screen after starting authentication, so Back from there skips the deposit
	 * page.
	 */
	final void navigateAuthentication() {
		startActivity(new Intent(this, AuthenticationActivity.class));
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public void navigateHome() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cb_ad_zfb:
				wxCheckBox.setChecked(false);
				alipayCheckBox.setChecked(true);
				break;
			case R.id.cb_ad_wx:
				alipayCheckBox.setChecked(false);
				wxCheckBox.setChecked(true);
				break;
			default:
				break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deposit);
		initTitleBar();
		initDepositViews();
		payReq = new PayReq();
		payLog = new StringBuffer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The deposit requests send their replies here: Alipay to the first handler, WeChat to the
	 * second.
	 */
	JsonHttpResponseHandler alipayCallback = new DepositInfoResponseHandler(this);
	
	JsonHttpResponseHandler wxCallback = new DepositOrderResponseHandler(this);
}
