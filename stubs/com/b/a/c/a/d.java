// Stands in for xUtils 2's RequestCallBack under its obfuscated name: a(total, current, isUploading) is
// onLoading, a(HttpException, message) onFailure, a(ResponseInfo) onSuccess; all run on the main thread.
package com.b.a.c.a;

public abstract class d {
	public void a(long total, long current, boolean isUploading) {
	}

	public abstract void a(com.b.a.b.b error, String message);

	public abstract void a(com.b.a.c.h response);
}
