/*
 * Lets the user top up a wallet by picking one of five fixed amounts in a grid, choosing WeChat or
 * Alipay, then pressing recharge. The balance is fetched with a loading dialog each time the
 * screen resumes. Order requests go through ApiFacade with the session's userId and token and
 * reply to the response handler fields. fillWxPayRequest copies WeChat order fields into payReq
 * and sendWxPayRequest sends it through wxApi, while startAlipay signs its fields and runs the
 * request on a new thread. payReq is created in onCreate, so the WeChat helpers need onCreate to
 * have run.
 */
package com.talnomex.tidebicycle.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.trip.ProblemAdapter;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.bean.BicycleInfo;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.NetworkUtils;
import com.talnomex.tidebicycle.util.SignUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class ReChargeActivity extends BaseActivity {

	TextView moneyShowText;
	CheckBox alipayCheckBox;
	CheckBox wxCheckBox;
	private TextView rechargeButton;
	private GridView amountGridView;
	ProblemAdapter amountAdapter;
    Dialog loadingDialog;
	final String TAG=ReChargeActivity.class.getSimpleName();
	/**
	 * Grid items, one per amount, built in initRechargeViews.
	 */
	List amountOptions=new ArrayList();
	
	/**
	 * Amount sent with the order, in digits only; starts as "20" to match the first grid item.
	 */
	String selectedAmount;
	String businessCode;
	String payType;
	private boolean firstLoad=true;
	private PayReq payReq;
	private StringBuffer logBuffer;
	@SuppressLint("HandlerLeak")
	Handler handler=new RechargeHandler(this);
	/**
	 * Created with a null app id; sendWxPayRequest registers the real id before each send.
	 */
	private final IWXAPI wxApi=WXAPIFactory.createWXAPI(this, null);
    JsonHttpResponseHandler alipayOrderCallback=new WxPayCallback(this);
    JsonHttpResponseHandler wxPayOrderCallback=new AlipayCallback(this);
    JsonHttpResponseHandler balanceCallback=new BalanceCallback(this);
	@Override
	protected void init(Bundle savedInstanceState) {

	}

	/**
	 * Builds the Alipay order string from the payment fields and runs payV2 with it on a new
	 * background thread, keeping the request off the UI thread.
	 */
	public void startAlipay(String appId,String prepayId, String partnerId, String packageValue, String nonceStr,
			String timeStamp,String sign,String extstring1,
			String extstring2,String extstring3){
		String signs=SignUtils.sign(appId,prepayId, partnerId, packageValue, nonceStr, timeStamp,sign,extstring1,
				extstring2,extstring3);
		Runnable requestTask=new RechargeRequestTask(this, signs);
		Thread requestTread=new Thread(requestTask);
		requestTread.start();
	}
	public void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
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
			midText.setText("充值");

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
	 * Builds the five amount options as BicycleInfo items. Only the first starts enabled, matching
	 * selectedAmount "20". WeChat is ticked by default, and the recharge button gets its own
	 * listener rather than this activity's onClick.
	 */
	protected void initRechargeViews() {
		moneyShowText=(TextView)findViewById(R.id.tv_ar_moneyshow);
		String[] arr={"20元","50元","100元","200元","500元"};
		amountGridView=(GridView)findViewById(R.id.gv_ar_rechargeoptions);
		for(int i=0;i<arr.length;i++){
			BicycleInfo op=new BicycleInfo();
			op.setName(arr[i]);
			if(i==0){
				op.setEnabled(true);
				selectedAmount="20";
			}else{
				op.setEnabled(false);
			}
			
			amountOptions.add(op);
		}
		amountAdapter=new ProblemAdapter(this, amountOptions);
		amountGridView.setAdapter(amountAdapter);
		amountGridView.setOnItemClickListener(new AmountSelectListener(this));
		alipayCheckBox=(CheckBox)findViewById(R.id.cb_ar_zfb);
		wxCheckBox=(CheckBox)findViewById(R.id.cb_ar_wx);
		alipayCheckBox.setOnClickListener(this);
		wxCheckBox.setOnClickListener(this);
		wxCheckBox.setChecked(true);
		rechargeButton=(TextView)findViewById(R.id.tv_ar_recharge);
		rechargeButton.setOnClickListener(new RechargeClickListener(this));
	}

	
	/**
	 * Loads the session from the user_tide preferences if needed (user_id, default "-1"), then
	 * posts the order with the given business code, amount and pay type. Without a network it only
	 * shows a toast. Unlike queryBalance, it shows no loading dialog.
	 */
	void requestAlipayRecharge(String businessCode,String amount,String payType){
		if(UserSession.getInstance()==null){
			SharedPreferences settings=getSharedPreferences("user_tide", Context.MODE_PRIVATE);
			String userId=settings.getString("user_id", "-1");
			UserSession.load(userId);
		}
		if (NetworkUtils.isNetworkAvailable(this)) {
			
			ApiFacade.alipayRecharge(UserSession.getInstance().userId, UserSession.getInstance().token
					,businessCode,amount,payType, alipayOrderCallback);				
		} else {
			showToast(getResources().getString(
					R.string.network_not_available));
		}
	}

	public static boolean isAlipayInstalled(Context context) {
		Uri uri = Uri.parse("alipays://platformapi/startApp");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		ComponentName componentName = intent.resolveActivity(context
				.getPackageManager());
		return componentName != null;
	}
	
	/**
	 * Same flow as requestAlipayRecharge, but through ApiFacade.wxpayRecharge with
	 * wxPayOrderCallback.
	 */
	final void requestWxPayRecharge(String businessCode,String amount,String payType){
		if(UserSession.getInstance()==null){
			SharedPreferences settings=getSharedPreferences("user_tide", Context.MODE_PRIVATE);
			String userId=settings.getString("user_id", "-1");
			UserSession.load(userId);
		}
		if (NetworkUtils.isNetworkAvailable(this)) {
			
			ApiFacade.wxpayRecharge(UserSession.getInstance().userId, UserSession.getInstance().token
					,businessCode,amount,payType, wxPayOrderCallback);				
		} else {
			showToast(getResources().getString(
					R.string.network_not_available));
		}
	}
	
	/**
	 * Fills the shared payReq in place, with packageValue always set to the fixed "Sign=WXPay". It
	 * must run after onCreate, which creates payReq.
	 */
	final void fillWxPayRequest(String appId,String partnerId, String nonceStr, String prepayId, String extstring1,
			String extstring2,String extstring3,String sign,
			String extstring4,String timeStamp){
		
		payReq.appId               = appId;  
		payReq.nonceStr            = nonceStr;      //随机字符串
		payReq.packageValue        = "Sign=WXPay";  
		payReq.partnerId           = partnerId;  
		payReq.prepayId            = prepayId;  
		payReq.timeStamp           = timeStamp;
		payReq.sign                = sign;			   	    //签名
		
	}
	
	/**
	 * Scans every installed package for the name com.tencent.mm and returns false if the list is
	 * null or has no match. The loop keeps going after a match.
	 */
	public static boolean isWeChatInstalled(Context context) {
		
		boolean isWeChatInstalled = false;
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packageInfo = pm.getInstalledPackages(0);
		if (packageInfo != null) {
			for (int i = 0; i < packageInfo.size(); i++) {
				String pn = packageInfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					isWeChatInstalled = true;
				}
			}
		}
		return isWeChatInstalled;
	}
	

	
    /**
     * Stores isWXMoney=true in the tideDepositMoneyTemp preferences, then registers the app id and
     * sends payReq. commit writes synchronously, so the flag is saved before the payment request
     * leaves the app.
     */
    final void sendWxPayRequest(String weChatAppID){
    	
		SharedPreferences settings=getSharedPreferences("tideDepositMoneyTemp", Context.MODE_PRIVATE);
		Editor editor=settings.edit();
		editor.putBoolean("isWXMoney", true);
		editor.commit();
    	wxApi.registerApp(weChatAppID);
    	
		wxApi.sendReq(payReq);
		
		Log.i(">>>>>", payReq.partnerId);
		
    }

	@Override
	public void onClick(View view) {
		// Keeps the two boxes exclusive. Clicking the ticked WeChat box toggles it off, then this
		// case ticks it again and clears Alipay, so exactly one box stays ticked.
		switch(view.getId()) {
		case R.id.cb_ar_wx:
			alipayCheckBox.setChecked(false);
			wxCheckBox.setChecked(true);
			break;
		case R.id.cb_ar_zfb:
			wxCheckBox.setChecked(false);
			alipayCheckBox.setChecked(true);
			break;
		}
		super.onClick(view);
	}

	/**
	 * Fetches the wallet balance with the session's credentials, closing any earlier loading
	 * dialog before showing a new one; offline, it only shows a toast.
	 */
	final void queryBalance(){
		if(UserSession.getInstance()==null){
			SharedPreferences settings=getSharedPreferences("user_tide", Context.MODE_PRIVATE);
			String nd=settings.getString("user_id", "-1");
			UserSession.load(nd);
		}
		
		String userId=UserSession.getInstance().userId;
		String token=UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
			loadingDialog=DialogUtils.showLoadingDialog(this, "获取用户余额", 1, true);
			ApiFacade.getWalletBalance(userId, token, balanceCallback);				
		} else {
			showToast(getResources().getString(
					R.string.network_not_available));
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initTitleBar();
		initRechargeViews();
		// Created after the views; fillWxPayRequest and sendWxPayRequest both use this one
		// instance.
		payReq=new PayReq();
		logBuffer=new StringBuffer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing an open loading dialog here keeps it from outliving the activity's window.
		if(loadingDialog!=null){
			loadingDialog.dismiss();
		}
	}

	/**
	 * Runs on every return to the foreground, such as coming back from another app, so the balance
	 * shown is refreshed each time.
	 */
	@Override
	protected void onResume() {
		queryBalance();
		super.onResume();
	}
	
}
