/*
 * Screen that asks whether the user wants the deposit returned. Tapping "no" or the back arrow
 * closes it with a backward slide. Tapping "yes" only opens a confirmation dialog, whose positive
 * button is handled by ReturnDepositSubmitClickListener. requestRefund sends the request through
 * ApiFacade, and refundCallback receives the reply. onCreate sets the layout before initTitleBar
 * and initViews run, because both look up views in that layout.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.talnomex.tidebicycle.view.AlertDialogBuilder;

/**
 * 是否退回押金
 */
public class IsReturnDepositActivity extends BaseActivity {
	
	private TextView noView, yesView;
	
	final String TAG = IsReturnDepositActivity.class.getSimpleName();
	/**
	 * Created once per activity and reused for every refund request, so repeated submissions share
	 * this one handler instance.
	 */
	JsonHttpResponseHandler refundCallback = new ReturnDepositResponseHandler(this);
	Dialog loadingDialog;

	@Override
	protected void init(Bundle savedInstanceState) {
		
	}
	
	private void initViews() {
		yesView = (TextView) findViewById(R.id.tv_aird_yes);//是，退回
		noView = (TextView) findViewById(R.id.tv_aird_no);//否
		
		noView.setOnClickListener(this);
		yesView.setOnClickListener(this);
	}
	
	/**
	 * Only asks for confirmation; nothing is sent from here, and the request depends on the
	 * listener attached to the positive button.
	 */
	private void showRefundDialog() {
		new AlertDialogBuilder(this).build()
				.setTitle("提示")
				.setMessage("押金将在1~3个工作日退回，在此期间您将不能使用潮牌单车，您是否退款？")
				.setPositiveButton("退押金", new ReturnDepositSubmitClickListener(this))
				.setNegativeButton(getResources().getString(R.string.cancel).toString(), new ReturnDepositNoopClickListener(this))
				.show();
	}
	
	final void requestRefund() {
		// With no session in memory, one is loaded from the user_id saved under the "user_tide"
		// preferences, or "-1" when none was saved, before userId and token are read from it.
		if (UserSession.getInstance() == null) {
			String user_id = getSharedPreferences("user_tide", Context.MODE_PRIVATE).getString("user_id", "-1");
		    UserSession.load(user_id);
		}
		String userId = UserSession.getInstance().userId;
		String token = UserSession.getInstance().token;
		
		if (NetworkUtils.isNetworkAvailable(this)) {
			ApiFacade.returnDeposit(userId, token, "99", refundCallback);
			// A loading dialog left by an earlier request is dismissed before the field is
			// replaced, so an older dialog is not left on screen without a reference.
			if (loadingDialog != null)
				loadingDialog.dismiss();
			loadingDialog = DialogUtils.showLoadingDialog(this, "请求退回押金中", 1, true);
		} else {
			// Offline, no request is sent and no loading dialog appears; only a toast is shown.
			showToast(getResources().getString(R.string.network_not_available));
		}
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
		// The title bar is optional in the layout; when it is absent, no title-bar field is
		// assigned and no listener is attached.
		if(titleBar != null){
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton)findViewById(R.id.ib_left);
			midText = (TextView)findViewById(R.id.tv_mid_text);
			rightText = (TextView)findViewById(R.id.tv_right);
			midEdit = (ImageView)findViewById(R.id.iv_mid_edit);
		
			leftButton.setVisibility(View.VISIBLE);
			midEdit.setVisibility(View.GONE);
			midText.setText("退押金");
			
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}
	
	@Override
	protected void onLeftClick() {}

	@Override
	protected void onRightClick() {}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_aird_no:// 否
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.tv_aird_yes:// 是，退回
			showRefundDialog();
			break;
		case R.id.ib_left:
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}
		// Runs for every click after the local switch, so the base class also sees ids this switch
		// ignores.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_is_return_deposit);
		
		initTitleBar();
		initViews();
	}
}
