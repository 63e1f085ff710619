// Stands in for the obfuscated copy of loopj android-async-http's AsyncHttpClient; hands on to loopj 1.4.8.
package com.d.a.a;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class b extends AsyncHttpClient {

	public void a(SSLSocketFactory socketFactory) {
		setSSLSocketFactory(socketFactory);
	}

	public HttpClient a() {
		return getHttpClient();
	}

	public void a(String header, String value) {
		addHeader(header, value);
	}

	public void a(int timeout) {
		setTimeout(timeout);
	}

	public void a(String url, ad params, h responseHandler) {
		post(url, params, responseHandler);
	}
}
