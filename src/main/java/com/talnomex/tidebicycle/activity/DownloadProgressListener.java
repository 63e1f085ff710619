package com.talnomex.tidebicycle.activity;

import android.widget.Toast;

/**
 * Download callbacks for the app update.
 */
class DownloadProgressListener extends com.b.a.c.a.d {
    final TideBusinessActivity activity;

    DownloadProgressListener(TideBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(long total, long current, boolean isUploading) {

        // Casting to int truncates sizes above Integer.MAX_VALUE bytes.
        activity.updateDownloadProgress((int) total, (int) current);
        super.a(total, current, isUploading);
    }

    @Override
    public void a(com.b.a.b.b error, String message) {
        Toast.makeText(activity.getApplicationContext(),
                "下载失败，请重试", Toast.LENGTH_LONG).show();

    }

    @Override
    public void a(com.b.a.c.h responseInfo) {
        Toast.makeText(activity.getApplicationContext(),
                "下载成功，请安装", Toast.LENGTH_LONG).show();
        // Install starts right after the success toast.
        activity.installApk();
    }


}
