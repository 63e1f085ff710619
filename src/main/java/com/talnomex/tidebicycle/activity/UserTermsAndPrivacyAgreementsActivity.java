/*
 * Displays the bundled terms and privacy page in a WebView, loaded from the app's assets in
 * onCreate after setContentView and title bar setup. Back, whether through onLeftClick or a click
 * on ib_left, finishes the activity with the same slide animation.
 */
package com.talnomex.tidebicycle.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.base.BaseActivity;

public class UserTermsAndPrivacyAgreementsActivity extends BaseActivity {
	
	private WebView webView;
	
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadPolicy(){
		// findViewById needs the content view set first, so this runs only after setContentView in
		// onCreate.
		webView = (WebView) findViewById(R.id.wv_app_policy);
		webView.loadUrl("file:///android_asset/usertermsandprivacyagreements.html");
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initTitleBar() {
		titleBar = findViewById(R.id.title_bar);
		// Without a title_bar in the layout the whole title setup is skipped; with one, its child
		// views must be present.
		if (titleBar != null) {
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			midText = (TextView) findViewById(R.id.tv_mid_text);
			rightText = (TextView) findViewById(R.id.tv_right);
			midEdit = (ImageView) findViewById(R.id.iv_mid_edit);
			midEdit.setVisibility(View.GONE);
			midText.setText("\u9690\u79c1\u89c4\u5219");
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_left:
				finish();
				// The case then reaches default's break, and super.onClick runs for every clicked
				// view.
				overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			default:
				break;
			}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_erms_and_privacy_agreements);
		initTitleBar();
		loadPolicy();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
