package com.talnomex.tidebicycle.api;

import android.content.Context;

import com.d.a.a.h;
import com.talnomex.trend.api.NetworkCalls;
import com.talnomex.trend.api.TrendApi;

/**
 * Static pass-throughs to TrendApi and NetworkCalls. Every argument and the callback are handed on
 * unchanged and in the same order; the result comes only through the callback.
 */
public class ApiFacade {
	/**
	 * Never assigned in this class, so uploadService4 passes null to isNetworkAvailable.
	 */
	private static Context context;

	/**
	 * Forwards to sendLoginSms.
	 */
	public static void requestService2(String expiredOn, String signedOn, h callback) {
		TrendApi.sendLoginSms(expiredOn, signedOn, callback);
	}

	public static void requestService3(String userId, String userToken, String equipmentCode, h callback) {
		TrendApi.fetchUserTrend(userId, userToken, equipmentCode, callback);
	}

	public static void requestService4(String equipmentCode, String factoryCode, String userId,
			String userToken, h callback) {
		TrendApi.fetchTransactions(equipmentCode, factoryCode, userId, userToken, callback);
	}

	public static void requestService5(String first, String second, String third, String fourth,
			String fifth, h callback) {
		NetworkCalls.requestService5(first, second, third, fourth, fifth, callback);
	}

	public static void requestService6(String first, String second, String third, String fourth,
			String fifth, String sixth, h callback) {
		NetworkCalls.requestService6(first, second, third, fourth, fifth, sixth, callback);
	}

	/**
	 * Forwards to openBluetoothOrder, with userId before factoryCode and trendId.
	 */
	public static void requestService7(String expiredOn, String signedOn, String userId, String factoryCode,
			String trendId, String equipmentCode, String userToken, h callback) {
		TrendApi.openBluetoothOrder(expiredOn, signedOn, userId, factoryCode, trendId, equipmentCode,
				userToken, callback);
	}

	/**
	 * Forwards to closeBluetoothOrder. The order here, with trendId before factoryCode, differs
	 * from requestService7, so swapping arguments breaks the call with no error from the compiler.
	 */
	public static void requestService8(String expiredOn, String signedOn, String userId, String trendId,
			String factoryCode, String equipmentCode, String consumerPercentage, String userToken, h callback) {
		TrendApi.closeBluetoothOrder(expiredOn, signedOn, userId, trendId,
				factoryCode, equipmentCode, consumerPercentage, userToken, callback);
	}

	public static void queryService2(String first, String second, h callback) {
		TrendApi.queryService2(first, second, callback);
	}

	public static void queryService3(String first, String second, String third, h callback) {
		TrendApi.queryService3(first, second, third, callback);
	}

	public static void queryService4(String first, String second, String third, String fourth,
			h callback) {
		TrendApi.queryService4(first, second, third, fourth, callback);
	}

	public static void queryService5(String first, String second, String third, String fourth,
			String fifth, h callback) {
		NetworkCalls.queryService5(first, second, third, fourth, fifth, callback);
	}

	public static void queryService6(String first, String second, String third, String fourth,
			String fifth, String sixth, h callback) {
		NetworkCalls.queryService6(first, second, third, fourth, fifth, sixth, callback);
	}

	public static void queryService7(String first, String second, String third, String fourth,
			String fifth, String sixth, String seventh, h callback) {
		TrendApi.queryService7(first, second, third, fourth, fifth, sixth, seventh, callback);
	}

	public static void queryService8(String first, String second, String third, String fourth,
			String fifth, String sixth, String seventh, String eighth, h callback) {
		TrendApi.queryService8(first, second, third, fourth, fifth, sixth, seventh, eighth, callback);
	}

	public static void uploadService2(String userId, String userToken, h callback) {
		NetworkCalls.uploadService2(userId, userToken, callback);
	}

	/**
	 * Forwards to fetchConsumeV3.
	 */
	public static void uploadService3(String unionCode, String userId, String userToken, h callback) {
		TrendApi.fetchConsumeV3(unionCode, userId, userToken, callback);
	}

	/**
	 * The only call in this class behind a network check; when the check returns false the
	 * callback is never invoked.
	 */
	public static void uploadService4(String expiredOn, String signedOn, String userId, String userToken, h callback) {
		if (AppConfig.isNetworkAvailable(context)) {
			TrendApi.changeMobile(expiredOn, signedOn,
					userId, userToken, callback);
		}
	}

	/**
	 * Forwards to uploadTrendLocation.
	 */
	public static void uploadService5(String equipmentCode, String factoryCode, String modelCode, String userId,
			String userToken, h callback) {
		TrendApi.uploadTrendLocation(equipmentCode, factoryCode, modelCode, userId,
				userToken, callback);
	}

	public static void uploadService6(String first, String second, String third, String fourth,
			String fifth, String sixth, h callback) {
		// Forwards to submitBluetoothOrder.
		TrendApi.submitBluetoothOrder(first, second, third, fourth, fifth, sixth, callback);
	}

	public static void submitService3(String first, String second, String third, h callback) {
		TrendApi.submitService3(first, second, third, callback);
	}

	public static void submitService4(String first, String second, String third, String fourth,
			h callback) {
		TrendApi.submitService4(first, second, third, fourth, callback);
	}

	public static void submitService5(String first, String second, String third, String fourth,
			String fifth, h callback) {
		TrendApi.submitService5(first, second, third, fourth, fifth, callback);
	}

	public static void submitService6(String first, String second, String third, String fourth,
			String fifth, String sixth, h callback) {
		TrendApi.submitService6(first, second, third, fourth, fifth, sixth, callback);
	}

	public static void updateService3(String opt, String userId, String userToken, h callback) {
		TrendApi.updateService3(opt, userId, userToken, callback);
	}

	/**
	 * The token comes first here, unlike most methods, which take userId before userToken.
	 */
	public static void updateService4(String userToken, String operationMode, String userId,
			String modelCode, h callback) {
		NetworkCalls.updateService4(userToken, operationMode, userId, modelCode, callback);
	}

	public static void updateService5(String userToken, String operationMode, String userId, String trendId,
			String modelCode, h callback) {
		TrendApi.updateService5(userToken, operationMode, userId, trendId, modelCode, callback);
	}

	public static void updateService6(String first, String second, String third, String fourth,
			String fifth, String sixth, h callback) {
		TrendApi.updateService6(first, second, third, fourth, fifth, sixth, callback);
	}

	public static void removeService3(String deliverId, String userId, String userToken, h callback) {
		TrendApi.removeService3(deliverId, userId, userToken, callback);
	}

	public static void removeService4(String first, String second, String third,
			String fourth, h callback) {
		NetworkCalls.removeService4(first, second, third, fourth, callback);
	}

	/**
	 * Forwards to fetchElectronicOrder.
	 */
	public static void removeService5(String id, String trendId, String userId, String unionCode,
			String expiredOn, h callback) {
		TrendApi.fetchElectronicOrder(id, trendId, userId, unionCode, expiredOn,
				callback);
	}

	/**
	 * Forwards to payOrders.
	 */
	public static void fetchService3(String modelCode, String userId, String opt, h callback) {

		TrendApi.payOrders(modelCode, userId, opt, callback);

	}

	public static void fetchService4(String modelCode, String userId, String brandCode, String opt, h callback) {

		NetworkCalls.fetchService4(modelCode, userId, brandCode, opt, callback);

	}

	public static void verifyService3(String port, String userId, String userToken, h callback) {
		NetworkCalls.verifyService3(port, userId, userToken,
				callback);

	}

	/**
	 * Forwards to fetchEquipmentIndex.
	 */
	public static void verifyService4(String unionCode, String port, String factoryCode, String mobile,
			h callback) {
		TrendApi.fetchEquipmentIndex(unionCode, port, factoryCode, mobile,
				callback);


	}

	public static void notifyService4(String first, String second, String third, String fourth,
			h callback) {
		TrendApi.notifyService4(first, second, third, fourth, callback);
	}

	public static void saveService4(String first, String second, String third, String fourth,
			h callback) {
		TrendApi.saveService4(first, second, third, fourth, callback);
	}

	public static void reportService4(String first, String second, String third, String fourth,
			h callback) {
		TrendApi.reportService4(first, second, third, fourth, callback);
	}

	public static void loadService4(String first, String second, String third, String fourth,
			h callback) {
		TrendApi.loadService4(first, second, third, fourth, callback);
	}

	public static void syncService4(String first, String second, String third, String fourth,
			h callback) {
		TrendApi.syncService4(first, second, third, fourth, callback);
	}

}
