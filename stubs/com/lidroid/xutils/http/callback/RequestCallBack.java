// Stands in for xUtils 2's RequestCallBack: onLoading, onFailure and onSuccess all run on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Has no onStart or onCancelled, unlike xUtils 2's.
 */
public abstract class RequestCallBack<T> {
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onFailure(HttpException error, String message);

	public abstract void onSuccess(ResponseInfo<T> responseInfo);
}
