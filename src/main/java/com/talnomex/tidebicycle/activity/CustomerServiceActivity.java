/*
 * Shows a customer-service page whose contact row, when tapped, places a phone call to the number
 * displayed in that row. onCreate sets the layout, then the title bar, then the contact views.
 * onClick handles both Back and the contact row itself.
 */
package com.talnomex.tidebicycle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.base.BaseActivity;

public class CustomerServiceActivity extends BaseActivity {

	private TextView linkUsText;
	private LinearLayout linkUsLayout;

	/**
	 * Must run after setContentView; otherwise the lookups return null and setOnClickListener
	 * fails.
	 */
	private void initLinkUs() {
		linkUsLayout = (LinearLayout) findViewById(R.id.ll_as_linkus);
		linkUsLayout.setOnClickListener(this);
		linkUsText = (TextView) findViewById(R.id.tv_as_linkus);
	}
	
	/**
	 * Uses whatever text the view shows as the number after "tel:". ACTION_CALL dials at once and
	 * needs the CALL_PHONE permission; without it, startActivity throws a SecurityException.
	 */
	private void callService(){
		String telephone = linkUsText.getText().toString();
		Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+telephone));
        startActivity(intent);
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
			midText.setText("我的客服");
			leftButton.setOnClickListener(this);
			rightText.setOnClickListener(this);
		}
	}

	/**
	 * Empty because Back is handled in onClick's ib_left case instead.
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
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		case R.id.ll_as_linkus:
			callService();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_service);
		initTitleBar();
		initLinkUs();
	}
}
