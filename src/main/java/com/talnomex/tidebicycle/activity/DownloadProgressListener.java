/*
 * xUtils callback for a file download. Each progress tick is forwarded to the activity, and a
 * failure shows a "download failed, please retry" toast. A success shows an "install now" toast
 * and then calls installApk.
 */
package com.talnomex.tidebicycle.activity;

import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadProgressListener extends RequestCallBack<File> {
    final TideBusinessActivity activity;

    DownloadProgressListener(TideBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

        // The long byte counts are narrowed to int, which keeps exact values only up to
        // Integer.MAX_VALUE.
        activity.updateDownloadProgress((int) total, (int) current);
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onFailure(HttpException error, String message) {
        Toast.makeText(activity.getApplicationContext(),
                "下载失败，请重试", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        Toast.makeText(activity.getApplicationContext(),
                "下载成功，请安装", Toast.LENGTH_LONG).show();
        // installApk is reached only from this success path; failures never call it.
        activity.installApk();
    }


}
