/*
 * Reports the progress of a file download to LeadActivity and acts on its outcome. Each onLoading
 * passes bytes written and total size, cast to int, to startDownloadNotification; success shows a
 * fixed toast then calls installApk, and failure only shows a fixed toast.
 */
package com.talnomex.tidebicycle.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

// 下载回调
class UpdateDownloadListener extends RequestCallBack<File> {
	final LeadActivity activity;

	UpdateDownloadListener(LeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoading(long bytesWritten, long totalSize, boolean isDownloading) {
		// Progress is forwarded before the superclass call, on every onLoading the download
		// reports.
		activity.startDownloadNotification((int)bytesWritten, (int)totalSize);
		super.onLoading(bytesWritten, totalSize, isDownloading);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(activity.getApplicationContext(), "\u4e0b\u8f7d\u65b0\u7248\u672c\u5931\u8d25", Toast.LENGTH_LONG)
		.show();
	}

	@Override
	public void onSuccess(ResponseInfo<File> response) {
		Toast.makeText(activity.getApplicationContext(), "\u4e0b\u8f7d\u65b0\u7248\u672c\u6210\u529f", Toast.LENGTH_LONG)
				.show();
		activity.installApk();
	}
}
