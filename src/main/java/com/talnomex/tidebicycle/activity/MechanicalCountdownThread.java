package com.talnomex.tidebicycle.activity;

import android.os.Message;

/**
 * Counts countdownSeconds down once per second and sends what=1 when it reaches zero.
 */
public class MechanicalCountdownThread extends Thread {
	final MechanicalLockActivity activity;

	public MechanicalCountdownThread(MechanicalLockActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			if (activity.countdownSeconds > 0) {
				activity.countdownSeconds -= 1;
				Message localMessage = new Message();
				localMessage.what = 0;
				activity.handler.sendMessage(localMessage);
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					// Interrupted status is cleared by the catch, so an interrupt during sleep
					// does not stop the loop.
					e.printStackTrace();
				}
				continue;
			}
			// A negative count matches neither branch, so the loop would spin without sleeping.
			if (activity.countdownSeconds == 0) {
				Message localMessage = new Message();
				localMessage.what = 1;
				activity.handler.sendMessage(localMessage);
				break;
			}
		}
	}
}
