package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talnomex.tidebicycle.R;

/**
 * Runs on the thread it was created with. what 0 refreshes the seconds label and what 1 opens the
 * riding screen, unless the page was left (count -1) meanwhile.
 */
class MechanicalCountdownHandler extends Handler{

	final MechanicalLockActivity activity;

	MechanicalCountdownHandler(MechanicalLockActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			// R.string.register_resend must contain one integer placeholder.
			String str = String.format(activity.getResources().getString(R.string.register_resend), new Object[] { Integer.valueOf(activity.countdownSeconds) });
			activity.secondsView.setText(str);
		}
		if (msg.what == 1 && activity.countdownSeconds == 0) {
			activity.goToRidingMechanical();
			Log.d("==gotoRiding==", MechanicalLockActivity.TAG);
		}
	}
}
