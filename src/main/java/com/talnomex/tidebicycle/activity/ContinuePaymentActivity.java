/*
 * Lets the user finish paying an existing order with Alipay or WeChat Pay. onCreate reads the
 * "price" and "order_sn" extras, builds the views and creates an empty PayReq. payWithAlipay and
 * payWithWeChat send the order through ApiFacade, together with the session's user id and token
 * and orderSn, and the replies go to the alipayCallback and wxCallback handlers. Both handlers are
 * built with this activity. On the WeChat path, the shared payReq must be filled by fillPayRequest
 * before launchWeChatPay sends it, and both need onCreate to have created it first.
 */
package com.talnomex.tidebicycle.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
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

import java.util.ArrayList;
import java.util.List;

public class ContinuePaymentActivity extends BaseActivity {

	final String logTag = ContinuePaymentActivity.class.getSimpleName().toString();

	/**
	 * Package-private, unlike the other views, so other classes in this package can reach these
	 * two boxes.
	 */
	CheckBox alipayCheckBox;
	CheckBox wxCheckBox;
	private CheckBox balanceCheckBox;
	private TextView needText;
	private TextView amountText;
	private TextView balanceText;
	private View payButton;

	/**
	 * Raw "price" extra, shown as-is in two labels; if the extra is missing, string concatenation
	 * shows it as "null".
	 */
	String price;
	String tradeNo;
	String payNote;

	/**
	 * Taken from the "order_sn" extra and passed to both order requests; null if the intent lacks
	 * it.
	 */
	private String orderSn;
	/**
	 * Created in onCreate, filled by fillPayRequest and sent by launchWeChatPay.
	 */
	private PayReq payReq;
	private StringBuffer payLog;
	
	private List pendingList = new ArrayList();
	private boolean sendingFlag = true;

	/**
	 * Built in a field initializer, so it exists as soon as the activity object does, before
	 * onCreate has set any view.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ContinuePayResultHandler(this);

	/**
	 * Created with a null app id; an id is registered only later, in launchWeChatPay.
	 */
	private final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

	@Override
	protected void init(Bundle savedInstanceState) {

	}

	/**
	 * Combines the ten payment values into one order string with SignUtils.sign, then runs
	 * AlipayPayTask on a new thread so the main thread is not held while it runs.
	 */
	public void requestPayment(String appId, String nonceStr,
			String packageValue, String partnerId, String prepayId,
			String sign, String timeStamp, String tradeNo, String signType,
			String payNote) {

		String orderInfo = SignUtils.sign(appId, nonceStr, packageValue,
				partnerId, prepayId, sign, timeStamp, tradeNo, signType,
				payNote);

		Runnable payRunnable = new AlipayPayTask(this, orderInfo);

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
			midText.setText("继续支付");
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

	/**
	 * Reads price, so it must run after onCreate has set that field. The WeChat box starts
	 * checked, which makes WeChat the default method; the balance box gets no click listener here.
	 */
	protected void initPayViews() {
		needText = (TextView) findViewById(R.id.tv_acp_need);
		balanceText = (TextView) findViewById(R.id.tv_acp_balance);
		amountText = (TextView) findViewById(R.id.gv_acp_needb);
		amountText.setText("金额：¥" + price);
		needText.setText(price + "元");
		balanceText.setText("余额："
				+ UserSession.getInstance().money + "元（余额不足）");
		alipayCheckBox = (CheckBox) findViewById(R.id.cb_acp_zfb);
		wxCheckBox = (CheckBox) findViewById(R.id.cb_acp_wx);
		balanceCheckBox = (CheckBox) findViewById(R.id.cb_acp_ye);
		alipayCheckBox.setOnClickListener(this);
		wxCheckBox.setOnClickListener(this);
		wxCheckBox.setChecked(true);
		payButton = (TextView) findViewById(R.id.tv_acp_pay);
		payButton.setOnClickListener(new ContinuePaymentClickListener(this));
	}

	/**
	 * Asks the package manager whether any installed app can open an "alipays" scheme link; a
	 * non-null component means one can.
	 */
	public static boolean isAlipayInstalled(Context context) {
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context
				.getPackageManager());
		return componentName != null;
	}

	/**
	 * Scans every installed package for the exact name "com.tencent.mm". A null list or no match
	 * returns false.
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
	 * If there is no session, one is loaded from the "user_id" entry in the "user_tide"
	 * preferences, with "-1" when that entry is absent. The request is sent only when the network
	 * is up; otherwise a toast is shown and nothing is sent.
	 */
	final void payWithAlipay(String outTradeNo, String body, String payNote) {
		if(UserSession.getInstance() ==null){
			SharedPreferences sharedPreferences = getSharedPreferences(
					"user_tide", MODE_PRIVATE);
			String userId =sharedPreferences.getString("user_id","-1");
			UserSession.load(userId);
		}
		if (NetworkUtils.isNetworkAvailable(this)) {
			ApiFacade.alipayOrder(UserSession.getInstance().userId,
					UserSession.getInstance().token, outTradeNo, body, payNote,
					orderSn, alipayCallback);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}
	
	/**
	 * Same session recovery and network gate as payWithAlipay, but for the WeChat order request,
	 * whose reply goes to wxCallback.
	 */
	final void payWithWeChat(String outTradeNo, String body, String payNote) {
		if(UserSession.getInstance() ==null){
			SharedPreferences sharedPreferences = getSharedPreferences(
					"user_tide", MODE_PRIVATE);
			String userId =sharedPreferences.getString("user_id","-1");
			UserSession.load(userId);
		}
		if (NetworkUtils.isNetworkAvailable(this)) {
			ApiFacade.wxpayOrder(UserSession.getInstance().userId,
					UserSession.getInstance().token, outTradeNo, body, payNote,
					orderSn, wxCallback);
		} else {
			showToast(getResources().getString(R.string.network_not_available));
		}
	}
	
	/**
	 * Stores isWX=true in "tideDepositTemp" with commit, which writes synchronously, so the flag
	 * is saved before the request is handed to WeChat. The argument is registered as the WeChat
	 * API's app id.
	 */
	final void launchWeChatPay(String packageName){
		SharedPreferences sharedPreferences = getSharedPreferences("tideDepositTemp",MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("isWX", true).commit();
		wxApi.registerApp(packageName);
		wxApi.sendReq(payReq);

		Log.i(">>>>>", payReq.partnerId);
	}
	
	/**
	 * Copies seven values into the shared payReq. packageValue is set to a fixed string, not to
	 * the argument of that name, and tradeNo, date and type are not stored.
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
	 * Opens MainActivity and finishes this screen, so Back will not return to the payment page.
	 */
	public void navigateHome() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cb_acp_zfb:
			wxCheckBox.setChecked(false);
			alipayCheckBox.setChecked(true);
			break;
		case R.id.cb_acp_wx:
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
		setContentView(R.layout.activity_contiue_payment);
		Intent intent = getIntent();
		price = intent.getStringExtra("price");
		initTitleBar();
		initPayViews();
		orderSn = intent.getStringExtra("order_sn");
		payReq = new PayReq();
		payLog = new StringBuffer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The Alipay order request uses the first handler and the WeChat request the second; both are
	 * created with the activity object itself.
	 */
	JsonHttpResponseHandler alipayCallback = new ContinuePaymentInfoHandler(this);

	JsonHttpResponseHandler wxCallback = new ContinuePaymentOrderHandler(this);
}
