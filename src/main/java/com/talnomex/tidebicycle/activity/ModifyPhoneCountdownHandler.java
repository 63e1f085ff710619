/*
 * Applies countdown ticks on the thread whose looper created it. what 0 writes the remaining
 * seconds into the resend label through the register_resend format. what 1 re-enables the label,
 * restores the resend text and colors it login_blue.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

import com.talnomex.tidebicycle.R;

class ModifyPhoneCountdownHandler extends Handler {

	final ModifyPhoneActivity activity;

	ModifyPhoneCountdownHandler(ModifyPhoneActivity activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			@SuppressWarnings("static-access")
			String str = String.format(activity.getResources().getString(R.string.register_resend), new Object[] { Integer.valueOf(activity.countdown) });
			activity.resendView.setText(str);
		}
		if (msg.what == 1) {
			activity.resendView.setEnabled(true);
			activity.resendView.setText(R.string.resend);
			activity.resendView.setTextColor(activity.getResources().getColor(R.color.login_blue));
		}
	}
}
