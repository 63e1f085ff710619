/*
 * Legal-terms menu. Each of the three rows opens its own agreement screen with a forward slide and
 * keeps this screen on the back stack. The back arrow finishes this screen with the reverse slide.
 * onCreate sets the layout before initTitleBar and initViews look up their views.
 */
package com.talnomex.tidebicycle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.base.BaseActivity;

/**
 * 法律条款
 */
public class LegalProvisionsActivity extends BaseActivity {

	private LinearLayout useLayout, privacyLayout, registerLayout;

	private void initViews() {
		privacyLayout = (LinearLayout) findViewById(R.id.ll_alp_privacy);
		registerLayout = (LinearLayout) findViewById(R.id.ll_alp_register);
		useLayout = (LinearLayout) findViewById(R.id.ll_alp_use);

		privacyLayout.setOnClickListener(this);
		registerLayout.setOnClickListener(this);
		useLayout.setOnClickListener(this);
	}
	
	/**
	 * No finish() here, unlike the back arrow, so leaving the agreement screen returns to this
	 * menu.
	 */
	private void goToRegisterAgreement() {
		Intent intent = new Intent(this, RegisterAgreementActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}
	
	private void goToUseAgreement() {
		Intent intent = new Intent(this, UseAgreementActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}
	
	private void goToPrivacyAgreement() {
		Intent intent = new Intent(this, PrivacyAgreementActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initTitleBar() {
		titleBar = findViewById(R.id.title_bar);
		// When the layout has no title bar, no title-bar field is assigned and no listener is
		// attached.
		if(titleBar != null){
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton)findViewById(R.id.ib_left);
			midText = (TextView)findViewById(R.id.tv_mid_text);
			rightText = (TextView)findViewById(R.id.tv_right);
			midEdit = (ImageView)findViewById(R.id.iv_mid_edit);
		
			leftButton.setVisibility(View.VISIBLE);
			midEdit.setVisibility(View.GONE);
			midText.setText("法律条款");
			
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
		case R.id.ll_alp_register:// 注册协议
			goToRegisterAgreement();
			break;
		case R.id.ll_alp_use:// 使用协议
			goToUseAgreement();
			break;
		case R.id.ll_alp_privacy:// 隐私协议
			goToPrivacyAgreement();
			break;
		// The back arrow is handled in this switch, while onLeftClick stays empty.
		case R.id.ib_left:
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}
		// Called after the switch for every click, so the base class also sees row and back-arrow
		// clicks.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal_provisions);

		initTitleBar();
		initViews();
	}
	
}
