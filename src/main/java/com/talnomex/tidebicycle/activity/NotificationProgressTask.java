package com.talnomex.tidebicycle.activity;

import android.annotation.SuppressLint;

/**
 * Runnable that updates the download notification's progress bar; it is posted with the current
 * byte count and total.
 */
class NotificationProgressTask implements Runnable {
	private final int progress;
	private final int max;
	final LeadActivity activity;

	NotificationProgressTask(LeadActivity activity, int progress, int max) {
		this.activity = activity;
		this.progress = progress;
		this.max = max;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		activity.notificationBuilder.setProgress(progress, max, false);
		activity.notificationManager.notify(200, activity.notificationBuilder.build());
		// Integer division is 1 once progress passes half of max, for example 60/100 gives 1. A
		// progress of 0 throws ArithmeticException.
		if (max / progress == 1){
			activity.notificationManager.cancel(0);
		}
	}
}
