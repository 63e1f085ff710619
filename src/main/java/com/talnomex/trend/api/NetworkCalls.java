/*
 * Sends the payment, deposit, balance and user-info requests. Each public method gives post its
 * endpoint and alternating key/value strings. post puts every pair into both the request params
 * and ApiClient.params, signs that map, adds the sign and posts asynchronously. The reply reaches
 * only the caller's handler.
 */
package com.talnomex.trend.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.talnomex.config.AppConfig;
import com.talnomex.net.ApiClient;

import java.util.TreeMap;

/**
 * 支付、余额、用户信息接口请求类
 */
public class NetworkCalls {

	/**
	 * 支付宝充值订单
	 */
	public static void alipayRecharge(String userId, String token, String type, String money,
			String method, ResponseHandlerInterface dataProcessor) {
		// Sends user_id, token, type, money and method; the wxpay method below sends the same
		// fields to its own endpoint.
		post("https://api.example/App/V1/Pay/alipayRecharge", dataProcessor, "user_id", userId,
				"token", token, "type", type, "money", money, "method", method);
	}

	/**
	 * 微信充值订单
	 */
	public static void wxpayRecharge(String userId, String token, String type, String money,
			String method, ResponseHandlerInterface dataProcessor) {
		post("https://api.example/App/V1/Pay/wxpayRecharge", dataProcessor, "user_id", userId,
				"token", token, "type", type, "money", money, "method", method);
	}

	/**
	 * 支付宝支付行程订单
	 */
	public static void alipayOrder(String userId, String token, String type, String money,
			String method, String orderSn, ResponseHandlerInterface dataProcessor) {
		// Sends the recharge fields plus order_sn, which names the trip order being paid.
		post("https://api.example/App/V1/Pay/alipayOrder", dataProcessor, "user_id", userId,
				"token", token, "type", type, "money", money, "method", method, "order_sn", orderSn);
	}

	/**
	 * 微信支付行程订单
	 */
	public static void wxpayOrder(String userId, String token, String type, String money,
			String method, String orderSn, ResponseHandlerInterface dataProcessor) {
		post("https://api.example/App/V1/Pay/wxpayOrder", dataProcessor, "user_id", userId,
				"token", token, "type", type, "money", money, "method", method, "order_sn", orderSn);
	}

	/**
	 * 支付宝押金订单
	 */
	public static void alipayDeposit(String userId, String token, String money, String method,
			ResponseHandlerInterface dataProcessor) {
		// Deposit orders carry no type field.
		post("https://api.example/App/V1/Pay/alipayDeposit", dataProcessor, "user_id", userId,
				"token", token, "money", money, "method", method);
	}

	/**
	 * 微信押金订单
	 */
	public static void wxpayDeposit(String userId, String token, String money, String method,
			ResponseHandlerInterface dataProcessor) {
		post("https://api.example/App/V1/Pay/wxpayDeposit", dataProcessor, "user_id", userId,
				"token", token, "money", money, "method", method);
	}

	/**
	 * 退押金
	 */
	public static void returnDeposit(String userId, String token, String money, ResponseHandlerInterface dataProcessor) {
		// Only the amount goes with the credentials; no payment method is sent.
		post("https://api.example/App/V1/Pay/returnDeposit", dataProcessor, "user_id", userId,
				"token", token, "money", money);
	}

	/**
	 * 余额
	 */
	public static void userBalance(String userId, String token, ResponseHandlerInterface dataProcessor) {
		// Sends the credentials only, like fetchUserInfo below.
		post("https://api.example/App/V1/Userinfo/userBalance", dataProcessor, "user_id", userId,
				"token", token);
	}

	/**
	 * 用户信息
	 */
	public static void fetchUserInfo(String userId, String token, ResponseHandlerInterface dataProcessor) {
		post("https://api.example/App/V1/Userinfo/userInfo", dataProcessor, "user_id", userId,
				"token", token);
	}

	/**
	 * 修改用户信息，key: 3 性别，4 生日，5 昵称
	 */
	public static void modifyUserInfo(String userId, String token, String key, String value,
			ResponseHandlerInterface dataProcessor) {
		// Both key and value go as strings, and key takes one of the codes listed in the Javadoc.
		post("https://api.example/App/V1/Userinfo/userModify", dataProcessor, "user_id", userId,
				"token", token, "key", key, "value", value);
	}

	/**
	 * 实名认证
	 */
	public static void userAuthentication(String userId, String token, String name, String idCard,
			ResponseHandlerInterface dataProcessor) {
		// The form field is named idcard, all in lower case.
		post("https://api.example/App/V1/Userinfo/userAuthentication", dataProcessor, "user_id", userId,
				"token", token, "name", name, "idcard", idCard);
	}

	/**
	 * Built like the TrendApi requests: every key is sent and put into the signed map, then sign.
	 */
	private static void post(String url, ResponseHandlerInterface dataProcessor, String... keyValues) {
		// In the signing test, buildHttpClient runs before params is read, and the client's base
		// keys are then in the map, so this call comes before any key is added.
		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求
		TreeMap<String, String> treeMap = ApiClient.params;
		// keyValues must alternate key and value. For example, ("user_id","7","token","t") gives
		// two pairs, at i = 0 and i = 2. An odd count makes keyValues[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2) {
			requestParams.put(keyValues[i], keyValues[i + 1]);
			treeMap.put(keyValues[i], keyValues[i + 1]);
		}
		// sign runs only after every pair is in the map, and its own value goes only into the
		// params, so it is never hashed into itself.
		requestParams.put("sign", ApiClient.sign(treeMap));
		// Returns at once; AsyncHttpClient reports the outcome through the handler's callbacks.
		asyncClient.post(url, requestParams, dataProcessor);// 发送请求
	}
}
