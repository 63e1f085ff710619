/*
 * Shows refund records under two tabs in a pull-to-refresh list. requestRecords() sends the
 * session's user id and token, a page number and a type code to ApiFacade. Replies go to
 * responseCallback, which is built with this activity and can reach its package-visible
 * recordList, pageNum and isConsumeTab. Switching tabs clears the list, resets to page 1 and
 * requests again. The refresh listener is also given this activity.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.trip.RefundRecordAdapter;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款记录(支出、充值)
 * 
 */
public class MoneyBackRecordActivity extends BaseActivity {

	public final static String TAG = MoneyBackRecordActivity.class.getSimpleName();
	private TextView consumeTab;
	private TextView rechargeTab;
	private View consumeIndicator;
	private View rechargeIndicator;
	private ListView recordListView;
	private PullToRefreshLayout refreshLayout;

	Dialog loadingDialog;
	/**
	 * Created in onCreate around recordList, so it shows whatever that list holds.
	 */
	RefundRecordAdapter adapter;
	/**
	 * Raw list shared with the adapter by reference; clearing or refilling it changes the
	 * adapter's rows, so it has to stay the same object.
	 */
	List recordList = new ArrayList();
	/**
	 * Type code sent with each request: "2" for the tv_arr_consume tab, "3" for tv_arr_recharge.
	 * It starts at "2" to match isConsumeTab being true at start.
	 */
	private String recordType = "2";
	/**
	 * Page number, starting at 1; reset to 1 whenever a tab is clicked.
	 */
	int pageNum = 1;

	boolean isConsumeTab = true;

	/**
	 * Starts null; requestRecords() posts message 3 to it on a network failure only when it has
	 * been set.
	 */
	Handler handler = null;

	JsonHttpResponseHandler responseCallback = new MoneyBackRecordHandler(this);
	String totalCount;

	/**
	 * Sends a request for one page of records of the given type and shows a loading dialog. With
	 * no network it shows a toast and, if handler is set, notifies it.
	 */
	final void requestRecords(String consumeType, int targetPage) {
		// With no session in memory, one is restored from the "user_tide" preferences, using id
		// "-1" when no user_id is stored.
		if (UserSession.getInstance() == null) {
			UserSession.load(this.getSharedPreferences("user_tide", MODE_PRIVATE).getString(
					"user_id", "-1"));
		}
		// Load user session
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;

		if (NetworkUtils.isNetworkAvailable(this)) {
			// 网络正常
			ApiFacade.getMoneyBackInformation(userId, token, String.valueOf(targetPage), consumeType, responseCallback);
			// LoadingDialog with text
			if (null != loadingDialog) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtils.showLoadingDialog(this, "退款记录获取中", 1, true);
		} else {
			// 网络有问题
			this.showToast(getResources().getString(R.string.network_not_available));
			if (handler != null) {
				handler.sendEmptyMessage(3);
			}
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

			midEdit.setVisibility(View.GONE);
			midText.setText("退款记录");

			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}

	@Override
	protected void onLeftClick() {
		// Leaves with the same slide-back animation as the other screens.
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	protected void onRightClick() {

	}

	protected void initViews() {
		consumeTab = (TextView) findViewById(R.id.tv_arr_consume);
		rechargeTab = (TextView) findViewById(R.id.tv_arr_recharge);
		consumeIndicator = findViewById(R.id.v_arr_consume);
		rechargeIndicator = findViewById(R.id.v_arr_recharge);
		recordListView = (ListView) findViewById(R.id.lv_ambr_consume);

		consumeTab.setOnClickListener(this);
		rechargeTab.setOnClickListener(this);

		// Configure refresh layout
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// The listener is built with this activity, so pull-to-refresh and load-more can drive
		// requestRecords() and pageNum.
		refreshLayout.setOnRefreshListener(new MoneyBackRecordRefreshListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.tv_arr_consume:

			// Only this tab re-binds the adapter; the recharge tab keeps whatever adapter the list
			// already holds.
			recordListView.setAdapter(adapter);
			consumeIndicator.setVisibility(View.VISIBLE);
			rechargeIndicator.setVisibility(View.GONE);
			recordListView.setVisibility(View.VISIBLE);
			recordType = "2";
			recordList.clear();
			// Clearing before the request means the list shows no stale rows from the other tab
			// while the new page loads.
			recordList.clear();
			pageNum = 1;
			isConsumeTab = true;
			requestRecords(this.recordType, pageNum);
			break;
			
		case R.id.tv_arr_recharge:
			rechargeIndicator.setVisibility(View.VISIBLE);
			consumeIndicator.setVisibility(View.GONE);
			recordListView.setVisibility(View.VISIBLE);
			recordType = "3";
			recordList.clear();
			pageNum = 1;
			isConsumeTab = false;
			requestRecords(this.recordType, pageNum);
			break;
		}

		super.onClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_money_back_record);

		this.initTitleBar();
		this.initViews();

		// 获取退款记录
		this.requestRecords(this.recordType, pageNum);
		adapter = new RefundRecordAdapter(this, recordList);
		recordListView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog here keeps it from outliving the activity if a reply is still
		// pending.
		super.onDestroy();
		if (null != loadingDialog) {
			loadingDialog.dismiss();
		}
	}

	public void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

}
