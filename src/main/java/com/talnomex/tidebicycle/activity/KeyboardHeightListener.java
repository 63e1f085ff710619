/*
 * Keeps the login form usable while the soft keyboard is open, using the loginButtonHeight that
 * MeasureHeightRunnable stores. When the keyboard is shown, this code hides the button or shifts
 * the root layout; when it is hidden, it restores both.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;
import android.view.ViewGroup;

import com.talnomex.tidebicycle.util.KeyboardListener;

//根据键盘高度调整位移
class KeyboardHeightListener implements KeyboardListener{

	final LoginActivity activity;

	KeyboardHeightListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onKeyboardShown(int height) {
		if (activity.loginButtonHeight > height) {
			activity.loginButton.setVisibility(View.GONE);
		} else {
			// Here height is at least loginButtonHeight, so the margin is zero or negative; for a
			// 120 px button and a 700 px keyboard it is -580, pulling the layout upward.
			int bottomMargin = activity.loginButtonHeight - height;
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.rootLayout
					.getLayoutParams();
			params.topMargin = bottomMargin;
			activity.rootLayout.setLayoutParams(params);
		}
	}

	@Override
	public void onKeyboardHidden(int Height) {
		if (activity.loginButton.getVisibility() != View.VISIBLE) {
			activity.loginButton.setVisibility(View.VISIBLE);
		}
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.rootLayout
				.getLayoutParams();
		if (params.topMargin != 0) {
			params.topMargin = 0;
			activity.rootLayout.setLayoutParams(params);
		}
	}

}
