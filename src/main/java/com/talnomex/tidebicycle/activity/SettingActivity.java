/*
 * Settings screen with a visible back button and a single legal-provisions row. Tapping the row
 * opens LegalProvisionsActivity with a slide-in animation, and back finishes with the reverse
 * slide.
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

public class SettingActivity extends BaseActivity {

	private LinearLayout legalLayout;

	@Override
	protected void initTitleBar() {
		titleBar = findViewById(R.id.title_bar);
		if (titleBar != null) {
			titleBar.setVisibility(View.VISIBLE);
			leftButton = (ImageButton)findViewById(R.id.ib_left);
			midText = (TextView)findViewById(R.id.tv_mid_text);
			rightText = (TextView)findViewById(R.id.tv_right);
			midEdit = (ImageView)findViewById(R.id.iv_mid_edit);
			leftButton.setVisibility(View.VISIBLE);
			midEdit.setVisibility(View.GONE);
			midText.setText("设置");
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {

	}

	private void initViews() {
		legalLayout = (LinearLayout)findViewById(R.id.ll_as_legal);
		legalLayout.setOnClickListener(this);
	}
	
	/**
	 * This path does not finish, so returning from the legal page lands back on settings.
	 */
	private void openLegalProvisions() {
		startActivity(new Intent(SettingActivity.this, LegalProvisionsActivity.class));
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	@Override
	protected void onLeftClick() {
		
	}

	@Override
	protected void onRightClick() {
		
	}
	
	@Override
	public void onClick(View v) {
		// After the switch, every click, handled or not, is passed on to BaseActivity.onClick.
		switch(v.getId()){
			case R.id.ll_as_legal:
				openLegalProvisions();
				break;
			case R.id.ib_left:
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				break;
			default:				
				break;
		}
		super.onClick(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initTitleBar();
		initViews();
	}
}
