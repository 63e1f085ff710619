/*
 * Shows a title bar labelled 关于我们 above a body that prints the installed version name after a "V";
 * when AppInfo cannot read the version it returns "", so only "V" shows. The title bar's left
 * button closes the screen with a slide, and its right button does nothing.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.talnomex.config.AppInfo;
import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.base.BaseActivity;

/**
 * 关于我们：应用名称和版本
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void init(Bundle savedInstanceState) {
	}

	@Override
	protected void onLeftClick() {
		finish();
		// Plays the backward slide; AuthenticationActivity.goToRecharge uses the mirrored
		// push_right_in/push_left_out pair for a forward move.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	protected void onRightClick() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The body is the splash screen's name and version views, under the title bar.
		setContentView(R.layout.activity_about_us);
		initTitleBar();
		midText.setText("关于我们");
		((TextView) findViewById(R.id.tv_al_version_name)).setText("V" + AppInfo.getVersionName(this));
	}
}
