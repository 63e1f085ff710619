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
		// The caller passes the total as progress and the bytes done as max, so this integer
		// division is 1 once the download is complete. A progress of 0 throws ArithmeticException.
		if (max / progress == 1){
			activity.notificationManager.cancel(200);
		}
	}
}
