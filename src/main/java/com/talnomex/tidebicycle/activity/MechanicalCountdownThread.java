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
				synchronized (activity) {
					// The page sets -1 under the same lock when it is left, so the decrement
					// cannot overwrite it.
					if (activity.countdownSeconds > 0) {
						activity.countdownSeconds -= 1;
					}
				}
				Message localMessage = new Message();
				localMessage.what = 0;
				activity.handler.sendMessage(localMessage);
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					// An interrupt during sleep ends the countdown.
					break;
				}
				continue;
			}
			// A negative count means the page was left: the loop ends without opening the riding
			// page.
			if (activity.countdownSeconds == 0) {
				Message localMessage = new Message();
				localMessage.what = 1;
				activity.handler.sendMessage(localMessage);
			}
			break;
		}
	}
}
