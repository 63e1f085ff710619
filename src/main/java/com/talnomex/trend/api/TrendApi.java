package com.talnomex.trend.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.talnomex.config.AppConfig;
import com.talnomex.net.ApiClient;

import java.util.TreeMap;

/**
 * 接口请求类
 */
public class TrendApi {

	/**
	 * 登录：提交手机号
	 * @param mobile
	 * @param dataProcessor
	 */
	public static void requestLoginMobile(String mobile, String text, ResponseHandlerInterface dataProcessor) {
		
		// Every method builds a new async client and a new parameter set per call, so requests
		// never share request-level state through these two objects.
		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求
		// This is the only request here that sends no sign parameter, so it never reads or writes
		// ApiClient.params.
		requestParams.put("mobile", mobile);// param parems
		String url = "https://api.example/App/V1/Login/userMobile";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求
	}
	
	/**
	 * user sign
	 * @param code
	 * @param mobile
	 * @param dataProcessor
	 */
	public static void userSign(String code, String mobile, ResponseHandlerInterface dataProcessor) {
		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求
		
		// This is a reference to the static map held by ApiClient, not a copy, so the puts below
		// write into that shared map.
		TreeMap<String, String> treeMap = ApiClient.params;
		// Each key sent to the server is also put into the map under the same name and value, so
		// the signature covers exactly what is sent.
		requestParams.put("mobile", mobile);// param parems
		requestParams.put("code", code);// param parems
		// The unique key is sent and signed as an empty string, so it is present in both the
		// request and the signature input.
		requestParams.put("unique", "");// param parems

		// 添加
		treeMap.put("mobile", mobile);// param parems
		treeMap.put("code", code);// param parems
		treeMap.put("unique", "");// param parems
		
		// The signature must be computed after the last put. A key added to the map afterwards
		// would be sent but not covered by the sign value.
		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V1/Login/userSign";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}
	
	/**
	 * 设置手机号
	 * @param userId
	 * @param token
	 * @param mobile
	 * @param code
	 * @param dataProcessor
	 */
	public static void setMobile(String userId, String token, String mobile, String code, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求
		
		// The puts must use the same key names as the request parameters above. A key present in
		// only one of the two would make the request and its sign value disagree.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("mobile", mobile);// param parems
		requestParams.put("code", code);// param parems

		// 添加
		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("mobile", mobile);// param parems
		treeMap.put("code", code);// param parems
		
		// The map is a TreeMap, so sign receives keys in sorted order no matter which order the
		// puts ran in. Reordering the put lines does not change the input.
		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V1/Userinfo/userSetmob";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}
	

	public static void getUserTrendDetail(String userId, String token, String trendId,
			ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		// The map is shared through ApiClient.params, so every method in this class writes into
		// the same instance.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("trend_id", trendId);// param parems

		// 添加
		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("trend_id", trendId);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		// The path contains a double slash before userTrends and is sent exactly as written.
		String url = "https://api.example/App/V1/Userinfo//userTrends";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void getTrendXY(String number, String longitude, String latitude,
			String longitudes, String latitudes, ResponseHandlerInterface dataProcessor) {
		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		// The number argument and both coordinate pairs are sent and signed as given, with no
		// parsing or range check.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("number", number);
		requestParams.put("latitude", latitude);
		requestParams.put("longitude", longitude);
		requestParams.put("latitudes", latitudes);
		requestParams.put("longitudes", longitudes);

		// 添加
		treeMap.put("number", number);
		treeMap.put("latitude", latitude);
		treeMap.put("longitude", longitude);
		treeMap.put("latitudes", latitudes);
		treeMap.put("longitudes", longitudes);

		// The sign parameter itself is added only to the request and never to the map, so it is
		// not part of its own input.
		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V2/Consume/trendXY";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}
	
	/**
	 * 企业招加盟信息提交
	 * @param userName
	 * @param tel
	 * @param city
	 * @param cash
	 * @param dataProcessor
	 */
	public static void submitFranchisee(String userName, String tel, String city, String cash, ResponseHandlerInterface dataProcessor) {
		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		// The tel argument is sent under the key mobile and cash under investment, in both the
		// request and the signature.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("username", userName);
		requestParams.put("mobile", tel);
		requestParams.put("city", city);
		requestParams.put("investment", cash);

		// 添加
		treeMap.put("username", userName);
		treeMap.put("mobile", tel);
		treeMap.put("city", city);
		treeMap.put("investment", cash);

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V1/Franchisee/franchiseeIndex";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求
	}
	
	public static void getUserTrend(String userId, String token, String page, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("page", page);// param parems

		// 添加
		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("page", page);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V2/Userinfo/userTrend";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void orderBluetooth(String userId, String token, String number,
			String batteryStatus, String latitude, String longitude, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		// The battery status is passed through as a string under the key battery_status. Its
		// format is left to the caller.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("number", number);// param parems
		requestParams.put("battery_status", batteryStatus);// param parems
		requestParams.put("latitude", latitude);// param parems
		requestParams.put("longitude", longitude);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("number", number);// param parems
		treeMap.put("battery_status", batteryStatus);// param parems
		treeMap.put("latitude", latitude);// param parems
		treeMap.put("longitude", longitude);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V1/Order/orderBluetooth";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void getEquipmentIndex(String userId, String token, String latitude,
			String longitude, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		// Latitude is sent under the key x and longitude under y, in both the request and the
		// signed map.
		requestParams.put("x", latitude);// param parems
		requestParams.put("y", longitude);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("x", latitude);// param parems
		treeMap.put("y", longitude);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V2/Equipment/equipmentIndexs";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void userConsume(String userId, String token, String number,
			String latitude, String longitude, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		// This call uses the V2 userConsume path. userConsumeV3 targets the V3 path with a
		// different set of keys.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("number", number);// param parems
		requestParams.put("latitude", latitude);// param parems
		requestParams.put("longitude", longitude);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("number", number);// param parems
		treeMap.put("latitude", latitude);// param parems
		treeMap.put("longitude", longitude);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V2/Consume/userConsume";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void userTraining(String userId, String token, String startTime,
			String timeLong, String price, String number, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		// price and time_long are added to the request in a different order than the method's
		// parameters. The TreeMap order used for signing is unaffected by this.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("start_time", startTime);// param parems
		requestParams.put("price", price);// param parems
		requestParams.put("time_long", timeLong);// param parems
		requestParams.put("number", number);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("start_time", startTime);// param parems
		treeMap.put("price", price);// param parems
		treeMap.put("time_long", timeLong);// param parems
		treeMap.put("number", number);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V1/Electronic/userTraining";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void userLock(String userId, String token, String startTime,
			String device, String price, String timeLong, String factory,
			ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		// userLock and userLockElectronic share the first seven keys. The V3 variant adds
		// electronic and posts to the V3 path.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("start_time", startTime);// param parems
		requestParams.put("device", device);// param parems
		requestParams.put("price", price);// param parems
		requestParams.put("time_long", timeLong);// param parems
		requestParams.put("factory", factory);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("start_time", startTime);// param parems
		treeMap.put("device", device);// param parems
		treeMap.put("price", price);// param parems
		treeMap.put("time_long", timeLong);// param parems
		treeMap.put("factory", factory);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V2/Consume/userLock";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void userLockElectronic(String userId, String token, String startTime,
			String device, String price, String timeLong, String factory,
			String electronic, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("start_time", startTime);// param parems
		requestParams.put("device", device);// param parems
		requestParams.put("price", price);// param parems
		requestParams.put("time_long", timeLong);// param parems
		requestParams.put("factory", factory);// param parems
		requestParams.put("electronic", electronic);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("start_time", startTime);// param parems
		treeMap.put("device", device);// param parems
		treeMap.put("price", price);// param parems
		treeMap.put("time_long", timeLong);// param parems
		treeMap.put("factory", factory);// param parems
		treeMap.put("electronic", electronic);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V3/Consume/userLock";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}
	
	public static void userConsumeV3(String userId, String token, String number,
			ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("number", number);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("number", number);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V3/Consume/userConsume";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}
	
	/**
	 * 提交mobile信息
	 * 
	 * @param userId
	 * @param token
	 * @param mobile
	 * @param model
	 * @param dataProcessor
	 */
	public static void submitMobileInfo(String userId, String token, String mobile,
			String model, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("mobile", mobile);// param parems
		requestParams.put("model", model);// param parems

		// 添加
		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("mobile", mobile);// param parems
		treeMap.put("model", model);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V1/Login/userMobileInfo";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	/**
	 * 请求锁的状态
	 * 
	 * @param userId
	 * @param token
	 * @param factory
	 * @param device
	 * @param order_sn
	 * @param dataProcessor
	 */
	public static void getElectronicLockStatus(String userId, String token, String factory,
			String device, String order_sn, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("factory", factory);// param parems
		requestParams.put("device", device);// param parems
		requestParams.put("order_sn", order_sn);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("factory", factory);// param parems
		treeMap.put("device", device);// param parems
		treeMap.put("order_sn", order_sn);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V2/Electronic/lockStatus";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	/**
	 * 结束订单
	 * 
	 * @param userId
	 * @param token
	 * @param longitude
	 * @param latitude
	 * @param number
	 * @param order_sn
	 * @param dataProcessor
	 */
	public static void endTrend(String userId, String token, String longitude,
			String latitude, String number, String order_sn,
			ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		// These keys feed the same shared map used for signing, so each put below must match the
		// request parameter above it.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("latitude", longitude);// param parems
		requestParams.put("longitude", latitude);// param parems
		requestParams.put("number", number);// param parems
		requestParams.put("order_sn", order_sn);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("latitude", longitude);// param parems
		treeMap.put("longitude", latitude);// param parems
		treeMap.put("number", number);// param parems
		treeMap.put("order_sn", order_sn);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V2/Consume/trendEnd";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void getUserModels(String userId, String token, String number,
			ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("number", number);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("number", number);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V3/Consume/userModelss";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void getUserTransaction(String userId, String token, String type,
			String page, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("type", type);// param parems
		requestParams.put("page", page);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("type", type);// param parems
		treeMap.put("page", page);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V2/Userinfo/userTransaction";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}
	
	public static void userElectronicOrder(String userId, String token, String order_sn,
			String electronic, String number, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("order_sn", order_sn);// param parems
		requestParams.put("electronic", electronic);// param parems
		requestParams.put("number", number);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("order_sn", order_sn);// param parems
		treeMap.put("electronic", electronic);// param parems
		treeMap.put("number", number);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V1/Userinfo/userElectornicorder";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求
	}
	
	public static void trendElectronic(String userId, String token, String number,
			String electronic, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("number", number);// param parems
		requestParams.put("electronic", electronic);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("number", number);// param parems
		treeMap.put("electronic", electronic);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V1/Electronic/trendElectronic";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void getMoneyBackInformation(String userId, String token, String page,
			String status, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		// status and page are sent as strings with no validation, so an empty value is signed and
		// sent as empty.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("status", status);// param parems
		requestParams.put("page", page);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("status", status);// param parems
		treeMap.put("page", page);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V2/Userinfo/moneyBackinformation";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void getBluetoothModels(String userId, String token, String number,
			ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("number", number);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("number", number);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V1/Consume/userBluetoothmodels";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	/**
	 * 支付
	 * 
	 * @param userId
	 * @param token
	 * @param order_sn
	 * @param dataProcessor
	 */
	public static void userPay(String userId, String token, String order_sn,
			ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		// userPay and userPays send the same three keys and differ only in the path.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("order_sn", order_sn);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("order_sn", order_sn);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V1/Consume/userPay";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void orderBluetoothOpen(String userId, String token, String number,
			String order_sn, String batteryStatus, String latitude, String longitude,
			ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		// This request adds order_sn to the keys used by orderBluetooth and posts to the
		// orderBluetoothopen path.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("number", number);// param parems
		requestParams.put("order_sn", order_sn);// param parems
		requestParams.put("battery_status", batteryStatus);// param parems
		requestParams.put("latitude", latitude);// param parems
		requestParams.put("longitude", longitude);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("number", number);// param parems
		treeMap.put("order_sn", order_sn);// param parems
		treeMap.put("battery_status", batteryStatus);// param parems
		treeMap.put("latitude", latitude);// param parems
		treeMap.put("longitude", longitude);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V1/Order/orderBluetoothopen";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void orderBluetoothClose(String userId, String token, String number,
			String batteryStatus, String latitude, String longitude,
			String order_sn, String electronic, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		// These puts carry no trailing comments but follow the same rule: every request key is
		// also put into the map before signing.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);
		requestParams.put("token", token);
		requestParams.put("number", number);
		requestParams.put("battery_status", batteryStatus);
		requestParams.put("latitude", latitude);
		requestParams.put("longitude", longitude);
		requestParams.put("order_sn", order_sn);
		requestParams.put("electronic", electronic);

		// 添加
		treeMap.put("user_id", userId);
		treeMap.put("token", token);
		treeMap.put("number", number);
		treeMap.put("battery_status", batteryStatus);
		treeMap.put("latitude", latitude);
		treeMap.put("longitude", longitude);
		treeMap.put("order_sn", order_sn);
		treeMap.put("electronic", electronic);

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V1/Order/orderBluetoothclose";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void userPays(String userId, String token, String ordersn,
			ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("order_sn", ordersn);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("order_sn", ordersn);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V1/Consume/userPays";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	/**
	 * 请求锁的状态
	 * 
	 * @param userId
	 * @param token
	 * @param factory
	 * @param device
	 * @param dataProcessor
	 */
	public static void getLockStatus(String userId, String token, String factory,
			String device, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		// The V3 path differs from getElectronicLockStatus, which also sends order_sn.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("factory", factory);// param parems
		requestParams.put("device", device);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("factory", factory);// param parems
		treeMap.put("device", device);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V3/Consume/lockStatus";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void userElectronic(String userId, String token, String number,
			String orderSn, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("number", number);// param parems
		requestParams.put("order_sn", orderSn);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("number", number);// param parems
		treeMap.put("order_sn", orderSn);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V2/Electronic/userElectronic";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

	public static void userEndOrder(String userId, String token, String number,
			String orderSn, ResponseHandlerInterface dataProcessor) {

		AsyncHttpClient asyncClient = ApiClient.buildHttpClient();// 异步访问

		RequestParams requestParams = ApiClient.createClient(AppConfig.getContext());// 创建请求

		// This builds the same four keys as userElectronic, but posts to the V1 userEndorder path.
		TreeMap<String, String> treeMap = ApiClient.params;
		requestParams.put("user_id", userId);// param parems
		requestParams.put("token", token);// param parems
		requestParams.put("number", number);// param parems
		requestParams.put("order_sn", orderSn);// param parems

		// 添加

		treeMap.put("user_id", userId);// param parems
		treeMap.put("token", token);// param parems
		treeMap.put("number", number);// param parems
		treeMap.put("order_sn", orderSn);// param parems

		requestParams.put("sign", ApiClient.sign(treeMap));// param parems
		String url = "https://api.example/App/V1/Consume/userEndorder";

		asyncClient.post(url, requestParams, dataProcessor);// 发送请求

	}

}
