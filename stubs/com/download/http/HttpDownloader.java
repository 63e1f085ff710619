// Stands in for com.download.http.HttpDownloader, a download helper: the same download as xUtils 2's
// HttpUtils (com.b.a.a_2).
package com.download.http;

public class HttpDownloader {
	public void download(String url, String target, com.b.a.c.a.d callback) {
		new com.b.a.a_2().a(url, target, callback);
	}
}
