/*
 * Shows the user registration agreement, an HTML file bundled with the app, in a WebView under a
 * title bar whose left button closes the screen with a slide animation.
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

public class RegisterAgreementActivity extends BaseActivity {
	private WebView agreementWebView;
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadAgreement(){
		agreementWebView = (WebView)findViewById(R.id.wv_app_policy);
		agreementWebView.loadUrl("file:///android_asset/registeragreement.html");
	}
	@Override
	protected void init(Bundle savedInstanceState) {

	}

	@Override
	protected void initTitleBar() {
		titleBar = this.findViewById(R.id.title_bar);
		if(titleBar!=null){
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton) findViewById(R.id.ib_left);
			midText = (TextView)  findViewById(R.id.tv_mid_text);
			rightText = (TextView)  findViewById(R.id.tv_right);
			midEdit = (ImageView)  findViewById(R.id.iv_mid_edit);
			midEdit.setVisibility(View.GONE);
			midText.setText("用户注册协议");
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}
	@Override
	protected void onLeftClick() {
		this.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);  
		
	}

	@Override
	protected void onRightClick() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left button finishes here directly, with the same animation that onLeftClick uses.
		case R.id.ib_left:
			this.finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);  
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_agreement);
		initTitleBar();	
		// Runs after setContentView because loadAgreement looks up the WebView in that layout.
		loadAgreement();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
