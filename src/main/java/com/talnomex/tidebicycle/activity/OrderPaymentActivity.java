/*
 * Shows an order's payment screen and settles the order either from the account balance or by
 * sending the user to ContinuePaymentActivity. onCreate reads order_sn, fence and isOutEnclosure
 * from the starting intent. queryAccount() then asks ApiFacade.userPays for the order's data
 * through queryCallback. On a pay click the session balance is compared with price. If it covers
 * the price, payByBalance() settles through ApiFacade.userPay and payCallback; otherwise the price
 * and order number go to the top-up screen and this activity finishes.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class OrderPaymentActivity extends BaseActivity {

	TextView amountView;
	TextView orderIdView;
	TextView amountLabel;

	private TextView payButton;

	String TAG = OrderPaymentActivity.class.getSimpleName();

	Dialog loadingDialog = null;
	/**
	 * Taken from the isOutEnclosure extra, and false when the intent lacks it.
	 */
	boolean outEnclosure = false;
	int queryRetryCount = 0;
	/**
	 * Its default "0" is replaced in onCreate by the fence extra, which is null if the intent does
	 * not carry it.
	 */
	String fence = "0";
	private String orderSn;
	private Intent intent;
	private TideBicycleApplication app;
	/**
	 * Starts null and is package-visible; the pay button refuses to go on while it is null, and it
	 * is parsed with Double.parseDouble, which throws on non-numeric text.
	 */
	String price;

	/**
	 * Built with this activity, so the query reply can update its views and fields.
	 */
	JsonHttpResponseHandler queryCallback = new OrderPaymentQueryHandler(this);

	/**
	 * Needs orderSn already read from the intent, since it is sent with the query; assumes
	 * UserSession.getInstance() is not null.
	 */
	final void queryAccount() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			ApiFacade.userPays(userId, token, orderSn, queryCallback);
			// Logs the user id and order number joined by ";".
			Log.d(TAG, userId + ";" + orderSn);
			if (null != loadingDialog) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtils.showLoadingDialog(this, "获取结账数据中", 1, true);
		} else {
			this.showToast(getResources().getString(R.string.network_not_available));
		}
	}

	/**
	 * Separate handler for the settle call, so its reply is handled apart from the account query.
	 */
	JsonHttpResponseHandler payCallback = new OrderPaymentSettleHandler(this);

	private void payByBalance() {
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			ApiFacade.userPay(userId, token, orderSn, payCallback);
			if (null != loadingDialog) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtils.showLoadingDialog(this, "结账中", 1, true);
		} else {
			this.showToast(getResources().getString(R.string.network_not_available));
		}
	}

	@Override
	protected void init(Bundle savedInstanceState) {

	}

	@Override
	protected void initTitleBar() {
		titleBar = findViewById(R.id.title_bar);
		if (null != titleBar) {
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			midText = (TextView) findViewById(R.id.tv_mid_text);
			rightText = (TextView) findViewById(R.id.tv_right);
			midEdit = (ImageView) findViewById(R.id.iv_mid_edit);

			// The back button is hidden, so the title bar offers no way out while paying, though
			// its listener is still set.
			leftButton.setVisibility(View.GONE);
			midEdit.setVisibility(View.GONE);
			midText.setText("订单支付");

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
		amountView = (TextView) findViewById(R.id.tv_aop_amount);
		orderIdView = (TextView) findViewById(R.id.tv_aop_orderid);
		amountLabel = (TextView) findViewById(R.id.tv_aop_amountl);

		payButton = (TextView) findViewById(R.id.tv_aop_immediatepay);
		payButton.setOnClickListener(this);
	}

	/**
	 * Opens MainActivity and finishes this screen with the slide-back animation.
	 */
	final void goMain() {
		Intent intent = new Intent(this, MainActivity.class);
		// 跳转到主界面
		startActivity(intent);
		this.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * Passes price and order_sn as extras so the top-up screen can continue this same order.
	 */
	private void goContinuePayment() {
		Intent intent = new Intent(this, ContinuePaymentActivity.class);
		intent.putExtra("price", this.price);
		intent.putExtra("order_sn", this.orderSn);
		// 跳转到充值界面
		startActivity(intent);
		this.finish();
		// Uses the forward slide, the reverse of goMain(), because it moves deeper into the flow.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.tv_aop_immediatepay:
			if (null != this.price) {
				// For example, balance "12.5" and price "10" give 12.5 >= 10, so the order is paid
				// from balance, and equal amounts also pay from balance. A balance of "8" goes to
				// the top-up screen.
				if (Double.parseDouble(UserSession.getInstance().money) >= Double.parseDouble(this.price)) {
					// pay by balance
					this.payByBalance();
				} else {
					this.goContinuePayment();
				}
			} else {
				// A null price means the query has not yet supplied one, so nothing is paid.
				this.showToast("支付错误");
			}
			break;

		default:
			break;
		}

		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_payment);
		// The cast works only if the application class is TideBicycleApplication.
		app = (TideBicycleApplication) getApplicationContext();

		this.initTitleBar();
		this.initViews();

		intent = getIntent();

		this.orderSn = intent.getStringExtra("order_sn");
		this.fence = this.intent.getStringExtra("fence");
		this.outEnclosure = this.intent.getBooleanExtra("isOutEnclosure", false);

		// Runs after the extras are read, because the query sends orderSn.
		this.queryAccount();
	}

	public void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

}
