// Stands in for xUtils 2's HttpUtils: download(url, target, callback) downloads url
// into the file target through httpclient on a background thread, and tells the callback on the main
// thread about progress (about each 1%), success and failure.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpUtils {
	public void download(final String url, final String target, final RequestCallBack<File> callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
				int status = response.getStatusLine().getStatusCode();
				if (status != 200) {
					throw new IOException("HTTP " + status);
				}
				HttpEntity entity = response.getEntity();
				long total = entity.getContentLength();
				long current = 0, shown = 0;
				byte[] buffer = new byte[8192];
				try (InputStream in = entity.getContent(); OutputStream out = new FileOutputStream(target)) {
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
						current += n;
						if (current - shown >= total / 100 || current == total) {
							shown = current;
							final long done = current;
							main.post(() -> callback.onLoading(total, done, false));
						}
					}
				}
				// xUtils 2 fills the ResponseInfo's result with the downloaded File; this stub
				// hands onSuccess an empty ResponseInfo instead.
				main.post(() -> callback.onSuccess(new ResponseInfo<File>()));
			} catch (Exception e) {
				main.post(() -> callback.onFailure(new HttpException(e.toString()), e.getMessage()));
			}
		}).start();
	}
}
