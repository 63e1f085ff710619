/*
 * Applies CountdownThread's messages to the resend button on the thread whose looper created this
 * handler: what 0 shows the formatted remaining seconds, and what 1, sent once the count reaches
 * zero, re-enables the button with its resend text and colour.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

import com.talnomex.tidebicycle.R;

// 倒计时
	class CountdownHandler extends Handler {
		final LoginActivity activity;

		CountdownHandler(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String str = String.format(
						activity.getResources().getString(
								R.string.register_resend),
						activity.countdownSeconds);
				activity.obtainCodeButton.setText(str);
			}
			if (msg.what == 1) {
				activity.obtainCodeButton.setEnabled(true);
				activity.obtainCodeButton.setText(R.string.resend);
				activity.obtainCodeButton.setTextColor(activity.getResources()
						.getColor(R.color.login_blue));
			}
		}
	}
