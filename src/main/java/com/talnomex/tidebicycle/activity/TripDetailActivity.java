/*
 * Shows one trip's details with a route map. onCreate binds the layout's views, reads the "id" and
 * "create_time" intent extras and requests the trip by id through ApiFacade, handing the reply to
 * a TripDetailResponseHandler built with this activity. A loading dialog is shown per request and
 * dismissed on a repeat request or in onDestroy. The MapView is created after the request is sent
 * and receives onCreate, onResume, onPause and onDestroy from the matching activity callbacks.
 */
package com.talnomex.tidebicycle.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.MapView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.api.ApiFacade;
import com.talnomex.tidebicycle.base.BaseActivity;
import com.talnomex.tidebicycle.session.UserSession;
import com.talnomex.tidebicycle.util.DialogUtils;
import com.talnomex.tidebicycle.util.NetworkUtils;

public class TripDetailActivity extends BaseActivity {
	
	final String TAG = TripDetailActivity.class.getSimpleName();
	String orderId, createTime;
	private MapView mapView;
	//加载弹窗
	Dialog loadingDialog;
	//行程订单编号
	TextView numberView;
	//行程花费
	TextView priceView;
	//行程时长
	TextView durationView;
	//日期
	TextView createTimeView;

	JsonHttpResponseHandler responseHandler = new TripDetailResponseHandler(this);
	private void loadTripDetail(){
		// If the session singleton is empty, it is reloaded with the user_id saved in the
		// "user_tide" preferences, or "-1" when none was saved.
		if (UserSession.getInstance() == null) {
			UserSession.load(this.getSharedPreferences("user_tide", MODE_PRIVATE).getString("user_id", "-1"));
		}
		String mUserId = UserSession.getInstance().userId;
		String mToken = UserSession.getInstance().token;
		if (NetworkUtils.isNetworkAvailable(this)) {
			ApiFacade.getTripDetail(mUserId,mToken,orderId,responseHandler);
			// Dismissing first keeps a repeated load from leaving an older dialog on screen.
			if(loadingDialog != null) {
				loadingDialog.dismiss();
			}
			loadingDialog = DialogUtils.showLoadingDialog(this, "\u884c\u7a0b\u8be6\u60c5\u83b7\u53d6\u4e2d", 1, true);
		} else {
			showToast(this.getResources().getString(R.string.network_not_available));
		}
	}
	
	private void bindViews(){
		numberView = (TextView) findViewById(R.id.tv_atd_number);
		priceView = (TextView) findViewById(R.id.tv_atd_price);
		durationView = (TextView) findViewById(R.id.tv_atd_lengthoftime);
		createTimeView = (TextView) findViewById(R.id.tv_atd_createtime);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		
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
			midText.setText("\u884c\u7a0b\u8be6\u60c5");
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}
	
	/**
	 * Back is handled in onClick through ib_left instead.
	 */
	@Override
	protected void onLeftClick() {

	}

	@Override
	protected void onRightClick() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_left:
				// overridePendingTransition right after finish sets the closing slide animation.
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
		setContentView(R.layout.activity_trip_detail);
		initTitleBar();
		bindViews();
		// Requires the launching intent to carry extras; getExtras() returning null would throw
		// here.
		orderId = this.getIntent().getExtras().getString("id");
		createTime = this.getIntent().getExtras().getString("create_time");
		loadTripDetail();
		mapView = (MapView) findViewById(R.id.route_map);
		// The MapView needs the activity's savedInstanceState here, and later onResume, onPause
		// and onDestroy, to manage its map.
		mapView.onCreate(savedInstanceState);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Dismissed here so the dialog does not outlive the activity's window.
		if(loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
