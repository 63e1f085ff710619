/*
 * Runs the wallet screen: balance, deposit status and links to recharge, recharge records, deposit
 * and refund records. onCreate sets the layout and the title bar, and binds every view and click
 * listener, including a pull-to-refresh listener. Each onResume requests the balance through
 * ApiFacade, with the reply going to a WalletResponseHandler built with this activity. It also
 * sets the deposit label from UserSession.isDeposit. Clicks open the matching activity with a
 * slide animation, choosing the deposit target by the same isDeposit value.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.NetworkUtils;

public class WalletActivity extends BaseActivity {
	
	final String TAG = WalletActivity.class.getSimpleName();
	private PullToRefreshLayout refreshLayout;
	private LinearLayout recordLayout,depositLayout,rechargeLayout,moneyBackLayout;
	//余额显示
	TextView balanceView;
	//押金显示
	TextView depositView;
	 //加载弹窗
	Dialog loadingDialog;
	/**
	 * One handler instance, created with the activity, receives every balance reply.
	 */
	JsonHttpResponseHandler responseHandler = new WalletResponseHandler(this);
	/**
	 * Used only when the network is down; loadBalance sends message 3 to it when it is not null.
	 */
	Handler handler;
	
	@Override
	protected void onResume() {
		// loadBalance runs before the check below and already reloads a missing session, so that
		// check normally finds it loaded.
		loadBalance();//刷新余额
		if (UserSession.getInstance()==null) {
			UserSession.load(this.getSharedPreferences("user_tide", MODE_PRIVATE).getString("user_id", "-1"));
		}
		// isDeposit "0" selects the first fixed label and any other value the second; depositView
		// is already bound, since onCreate always runs before onResume.
		if(UserSession.getInstance().isDeposit.equals("0")){
			depositView.setText("99\u5143 \u9000\u56de\u62bc\u91d1");
		}else{
			depositView.setText("\u672a\u4ea4\u62bc\u91d1");
		}
		super.onResume();
	}
	
	/**
	 * 余额获取
	 */
	final void loadBalance(){
		// With no session in memory it is rebuilt from the user_id kept in the "user_tide"
		// preferences, or "-1" when none is stored.
		if(UserSession.getInstance()==null){
			UserSession.load(this.getSharedPreferences("user_tide", MODE_PRIVATE).getString("user_id", "-1"));
		}
		String mUserId = UserSession.getInstance().userId;//获取UserId
		String mToken = UserSession.getInstance().token;//获取Token
		if(NetworkUtils.isNetworkAvailable(this)){
			ApiFacade.getWalletBalance(mUserId,mToken,responseHandler);
			// An older dialog is dismissed first so repeated loads show only one.
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
			loadingDialog =DialogUtils.showLoadingDialog(this, "\u94b1\u5305\u91d1\u989d\u83b7\u53d6\u4e2d", 1, true);
			
		}else{
			// Offline, no request is made; the user sees a fixed toast and balanceView is not
			// touched.
			showToast("\u7f51\u7edc\u5f02\u5e38,\u65e0\u6cd5\u51c6\u786e\u83b7\u53d6\u6570\u636e\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e");
			if(handler != null){
				handler.sendEmptyMessage(3);
			}
		}
	}

	
	/**
	 * 充值页面跳转
	 */
	private void openRecharge(){
		startActivity(new Intent(this,ReChargeActivity.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	/**
	 * 充值记录页面跳转
	 */
	private void openRechargeRecord(){
		startActivity(new Intent(this,RechargeRecordActivity.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	/**
	 * 押金页面跳转
	 */
	private void openDeposit(){
		startActivity(new Intent(this,DepositActivity.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	/**
	 * 退款记录页面跳转
	 */
	private void openMoneyBackRecord(){
		startActivity(new Intent(this,MoneyBackRecordActivity.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	/**
	 * 退回押金页面
	 */
	private void openReturnDeposit(){
		startActivity(new Intent(this,IsReturnDepositActivity.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
		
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
			leftButton.setVisibility(View.VISIBLE);
			midEdit.setVisibility(View.GONE);
			midText.setText("\u6211\u7684\u94b1\u5305");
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
	
	protected void bindViews(){
		// bindViews must follow setContentView, or findViewById returns null and these listener
		// calls throw.
		recordLayout = (LinearLayout) findViewById(R.id.ll_aw_record);
		depositLayout = (LinearLayout) findViewById(R.id.ll_aw_deposit);
		rechargeLayout = (LinearLayout) findViewById(R.id.ll_aw_recharge);
		balanceView = (TextView) findViewById(R.id.tv_aw_balance);
		depositView = (TextView) findViewById(R.id.tv_aw_deposit_show);
		moneyBackLayout = (LinearLayout) findViewById(R.id.ll_aw_moneyback);
		recordLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		depositLayout.setOnClickListener(this);
		moneyBackLayout.setOnClickListener(this);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_aw_view);
		refreshLayout.setOnRefreshListener(new WalletRefreshListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_aw_recharge:
				openRecharge();
				break;
			case R.id.ll_aw_deposit:
				// Relies on the session that onResume loaded; isDeposit "0" sets the label and
				// opens the return-deposit screen, and any other value opens the deposit screen.
				if(UserSession.getInstance().isDeposit.equals("0")){
					depositView.setText("99\u5143 \u9000\u56de\u62bc\u91d1");
					openReturnDeposit();
				}else{
					openDeposit();
				}
				break;
			case R.id.ll_aw_record:
				openRechargeRecord();
				break;
			case R.id.ll_aw_moneyback:
				openMoneyBackRecord();
				break;
			case R.id.ib_left:
				// Back finishes with a slide-out animation; the case then reaches default's break
				// before super.onClick.
				finish();
				overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			default:
				break;
			}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		initTitleBar();
		bindViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed on destroy so the dialog does not outlive the activity's window.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	
}
