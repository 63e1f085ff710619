// Stands in for the obfuscated copy of loopj android-async-http's JsonHttpResponseHandler: loopj 1.4.8
// parses the reply and posts it to the Looper of the thread that created the handler, and the three
// JSON callbacks arrive in the a(...) methods that the app's handlers override.
package com.d.a.a;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class q extends JsonHttpResponseHandler implements h, com.network.async.http.ResultCallback,
		com.network.http.client.ResultCallback {

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		a(statusCode, headers, response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		a(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		a(statusCode, headers, throwable, errorResponse);
	}

	public void a(int statusCode, Header[] headers, JSONObject response) {
	}

	public void a(int statusCode, Header[] headers, String responseString, Throwable throwable) {
	}

	public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
	}
}
