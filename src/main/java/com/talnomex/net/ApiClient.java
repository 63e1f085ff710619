/*
 * Builds configured AsyncHttpClient instances and signs request parameters. The static fields read
 * the app key, secret, version and device id once at class load, so AppConfig.setContext must run
 * before this class is first used or initialization throws. buildHttpClient attaches a JSON header
 * of those values plus a timestamp and, in the same step, refills the shared params map; sign
 * joins a sorted map into a string, appends the secret and hashes it.
 */
package com.talnomex.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.talnomex.config.AppConfig;
import com.talnomex.config.AppInfo;
import com.talnomex.config.util.HashUtils;

import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	
	public static String apiVersion = "1.0.0";
	public static String appKey = AppConfig.getAppKey();
	public static String appSecret = AppConfig.getAppSecret();
	public static String appVersion = AppInfo
			.getVersionName(AppConfig.getContext());
	public static String deviceId = AppInfo.getDeviceId(AppConfig
			.getContext().getApplicationContext());
	/**
	 * Replaced by each buildJsonParams call, holding the header's values with every value as a
	 * string.
	 */
	public static TreeMap params;

	/**
	 * The context argument is not used; the result is an empty parameter set.
	 */
	public static RequestParams createClient(Context context) {
		RequestParams client = new RequestParams();
		return client;
	}

	public static AsyncHttpClient buildHttpClient() {
		AsyncHttpClient httpClient = new AsyncHttpClient();

		// 连接基本参数
		applyDefaults(httpClient);

		// 获取SSLSocketFactory对象
		SSLSocketFactory socketFactory = createSocketFactory();
		if (socketFactory != null) {
			httpClient.setSSLSocketFactory(socketFactory);
		}

		// 设置HTTP协议参数
		HttpProtocolParams.setUseExpectContinue(httpClient.getHttpClient()
				.getParams(), false);

		// 设置cookie策略
		HttpClientParams.setCookiePolicy(httpClient.getHttpClient()
				.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
		return httpClient;
	}

	public static String sign(TreeMap params) {
		String baseString = "";
		// TreeMap iterates keys in ascending order, so the base string is fixed for given input:
		// {os_type:"2", app_key:"k"} gives "app_key=k&os_type=2&secret=" followed by the secret.
		for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) params
				.entrySet()) {
			baseString += entry.getKey() + "=" + entry.getValue() + "&";
		}

		baseString += "secret=" + appSecret;
		return HashUtils.hash(baseString);
	}

	public static void applyDefaults(AsyncHttpClient client) {
		if (client != null) {
			client.addHeader("Connection", "Keep-Alive");
			client.addHeader("Charset", "UTF-8");
			// The header is built once here, so its time_stamp is the moment the client was built,
			// not each request's.
			client.addHeader("inWatch-base", buildJsonParams());
			// 55 * 1000 = 55000 milliseconds.
			client.setTimeout(55 * 1000);
		}
	}

	public static SSLSocketFactory createSocketFactory() {
		return SSLSocketFactory.getSocketFactory();
	}

	private static String buildJsonParams() {
		JSONObject jsonObject = new JSONObject();
		
		try {
			long currentTimeMillis = new Date().getTime();
			// os_type is a number in the header but the string "2" in params, which is what sign
			// sees.
			jsonObject.put("os_type", 2);
			jsonObject.put("time_stamp", currentTimeMillis);
			jsonObject.put("api_version", apiVersion);
			jsonObject.put("app_version", appVersion);
			jsonObject.put("app_key", appKey);
			jsonObject.put("device_id", deviceId);

			// 签名块
			params = new TreeMap();
			params.put("os_type", "2");
			params.put("api_version", apiVersion);
			params.put("app_version", appVersion);
			params.put("app_key", appKey);
			params.put("device_id", deviceId);
			params.put("time_stamp", currentTimeMillis + "");
		} catch (JSONException jsone) {
			jsone.printStackTrace();
		}

		return jsonObject.toString();
	}
}
