/*
 * Displays the bundled use-agreement page in a WebView. onCreate sets the layout, configures the
 * title bar, then loads the HTML from the app's assets; loadAgreement must follow setContentView,
 * since the WebView is looked up by id. Back, whether through onLeftClick or a click on ib_left,
 * finishes the activity with a slide animation.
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

public class UseAgreementActivity extends BaseActivity {
	
	private WebView webView;
	
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadAgreement(){
		webView = (WebView) findViewById(R.id.wv_app_policy);
		webView.loadUrl("file:///android_asset/useagreement.html");
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initTitleBar() {
		titleBar = findViewById(R.id.title_bar);
		// Title setup happens only when the layout has a title_bar; its child views are then
		// assumed to exist.
		if (titleBar != null) {
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			midText = (TextView) findViewById(R.id.tv_mid_text);
			rightText = (TextView) findViewById(R.id.tv_right);
			midEdit = (ImageView) findViewById(R.id.iv_mid_edit);
			midEdit.setVisibility(View.GONE);
			midText.setText("\u4f7f\u7528\u534f\u8bae");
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
				overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			default:
				break;
			}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_agreement);
		initTitleBar();
		loadAgreement();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
