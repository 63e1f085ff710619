package com.talnomex.tidebicycle.activity;

import android.widget.Toast;

// 下载回调
class UpdateDownloadListener extends com.b.a.c.a.d {
	final LeadActivity activity;

	UpdateDownloadListener(LeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(long bytesWritten, long totalSize, boolean isDownloading) {
		// The byte counts are cast to int for the notification, which limits progress to files
		// under about 2 GB.
		activity.startDownloadNotification((int)bytesWritten, (int)totalSize);
		super.a(bytesWritten, totalSize, isDownloading);
	}

	@Override
	public void a(com.b.a.b.b error, String msg) {
		Toast.makeText(activity.getApplicationContext(), "\u4e0b\u8f7d\u65b0\u7248\u672c\u5931\u8d25", Toast.LENGTH_LONG)
		.show();
	}

	@Override
	public void a(com.b.a.c.h response) {
		Toast.makeText(activity.getApplicationContext(), "\u4e0b\u8f7d\u65b0\u7248\u672c\u6210\u529f", Toast.LENGTH_LONG)
				.show();
		// Installation starts only after the full download succeeds.
		activity.installApk();
	}
}
