/*
 * Shows the privacy rules page, read from a bundled HTML asset, in a WebView under a title bar
 * whose back arrow closes the screen. onCreate sets the layout, then sets up the title bar, then
 * loads the page. This order matters because both steps look views up in that layout.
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

public class PrivacyAgreementActivity extends BaseActivity {
	
	private WebView policyWebView;
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadPolicyPage() {
		policyWebView = (WebView) findViewById(R.id.wv_app_policy);
		policyWebView.loadUrl("file:///android_asset/privacyagreement.html");
	}

	@Override
	protected void init(Bundle savedInstanceState) {

	}

	@Override
	protected void initTitleBar() {
		// Title views are wired only when the layout contains a title bar; the edit icon is hidden
		// and the heading text is set.
		titleBar = findViewById(R.id.title_bar);
		if (titleBar != null) {
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			midText = (TextView) findViewById(R.id.tv_mid_text);
			rightText = (TextView) findViewById(R.id.tv_right);
			midEdit = (ImageView) findViewById(R.id.iv_mid_edit);

			midEdit.setVisibility(View.GONE);
			midText.setText("隐私规则");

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
		// A back-arrow click finishes with the closing slide, and every click is then passed on to
		// BaseActivity.
		switch (v.getId()) {
		case R.id.ib_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_agreement);
		initTitleBar();
		loadPolicyPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
