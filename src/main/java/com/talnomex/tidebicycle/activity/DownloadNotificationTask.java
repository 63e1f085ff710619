/*
 * Pushes one download progress value into the activity's shared notification builder and reposts
 * notification 200. When progress reaches max, the notification is removed.
 */
package com.talnomex.tidebicycle.activity;

import android.annotation.SuppressLint;

class DownloadNotificationTask implements Runnable {
    final TideBusinessActivity activity;
    private final int max;
    private final int progress;

    DownloadNotificationTask(TideBusinessActivity activity, int max, int progress) {
        this.activity = activity;
        this.max = max;
        this.progress = progress;
    }

    @Override
    @SuppressLint("NewApi")
    public void run() {
        activity.notificationBuilder
                .setProgress(max, progress, false);
        activity.notificationManager.notify(200, activity.notificationBuilder.build());
        // Integer division: with max 100, progress 99 gives 0 and progress 100 gives 1, so the
        // cancel runs only at completion.
        if (progress / max == 1) {
            activity.notificationManager.cancel(200);
        }
    }

}
