package com.talnomex.tidebicycle.activity;

import android.os.Message;

public class CountdownThread extends Thread {
	final LoginActivity activity;
	public CountdownThread(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// Counts countdownSeconds down once a second, then sends a final message and stops. An
		// interrupt during sleep ends the countdown.
		while (!Thread.currentThread().isInterrupted()) {
			if (activity.countdownSeconds > 0) {
				activity.countdownSeconds--;
				Message msg = new Message();
				msg.what = 0;
				activity.countdownHandler.sendMessage(msg);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					break;
				}
			} else {
				Message msg = new Message();
				msg.what = 1;
				activity.countdownHandler.sendMessage(msg);
				break;
			}
		}
	}
}
