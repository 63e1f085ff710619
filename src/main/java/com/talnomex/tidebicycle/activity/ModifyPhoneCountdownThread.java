/*
 * Background countdown for the resend button: it lowers activity.countdown once per second, posts
 * what 0 after each step, posts what 1 once the count reaches zero, then ends.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Message;

public class ModifyPhoneCountdownThread extends Thread {
	final ModifyPhoneActivity activity;

	public ModifyPhoneCountdownThread(ModifyPhoneActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			if (activity.countdown > 0) {
				// The decrement comes before the message, so with countdown 60 the first label
				// shows 59 and what 1 follows about 60 seconds later.
				activity.countdown -= 1;
				Message localMessage1 = new Message();
				localMessage1.what = 0;
				activity.timerHandler.sendMessage(localMessage1);
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					// An interrupt during sleep ends the countdown.
					break;
				}
				continue;
			}
			Message localMessage2 = new Message();
			localMessage2.what = 1;
			activity.timerHandler.sendMessage(localMessage2);
			break;
		}
	}
}
