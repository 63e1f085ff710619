package com.talnomex.tidebicycle.api;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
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
	 * Forwards to requestLoginMobile.
	 */
	public static void requestService2(String expiredOn, String signedOn, ResponseHandlerInterface callback) {
		TrendApi.requestLoginMobile(expiredOn, signedOn, callback);
	}

	public static void requestService3(String userId, String userToken, String equipmentCode, ResponseHandlerInterface callback) {
		TrendApi.getUserTrend(userId, userToken, equipmentCode, callback);
	}

	public static void requestService4(String equipmentCode, String factoryCode, String userId,
			String userToken, ResponseHandlerInterface callback) {
		TrendApi.getUserTransaction(equipmentCode, factoryCode, userId, userToken, callback);
	}

	public static void requestService5(String first, String second, String third, String fourth,
			String fifth, ResponseHandlerInterface callback) {
		NetworkCalls.requestService5(first, second, third, fourth, fifth, callback);
	}

	public static void requestService6(String first, String second, String third, String fourth,
			String fifth, String sixth, ResponseHandlerInterface callback) {
		NetworkCalls.requestService6(first, second, third, fourth, fifth, sixth, callback);
	}

	/**
	 * Forwards to orderBluetoothOpen, with userId before factoryCode and trendId.
	 */
	public static void requestService7(String expiredOn, String signedOn, String userId, String factoryCode,
			String trendId, String equipmentCode, String userToken, ResponseHandlerInterface callback) {
		TrendApi.orderBluetoothOpen(expiredOn, signedOn, userId, factoryCode, trendId, equipmentCode,
				userToken, callback);
	}

	/**
	 * Forwards to orderBluetoothClose. The order here, with trendId before factoryCode, differs
	 * from requestService7, so swapping arguments breaks the call with no error from the compiler.
	 */
	public static void requestService8(String expiredOn, String signedOn, String userId, String trendId,
			String factoryCode, String equipmentCode, String consumerPercentage, String userToken, ResponseHandlerInterface callback) {
		TrendApi.orderBluetoothClose(expiredOn, signedOn, userId, trendId,
				factoryCode, equipmentCode, consumerPercentage, userToken, callback);
	}

	public static void queryService3(String first, String second, String third, ResponseHandlerInterface callback) {
		TrendApi.getUserModels(first, second, third, callback);
	}

	public static void uploadService2(String userId, String userToken, ResponseHandlerInterface callback) {
		NetworkCalls.uploadService2(userId, userToken, callback);
	}

	/**
	 * Forwards to userConsumeV3.
	 */
	public static void uploadService3(String unionCode, String userId, String userToken, ResponseHandlerInterface callback) {
		TrendApi.userConsumeV3(unionCode, userId, userToken, callback);
	}

	/**
	 * The only call in this class behind a network check; when the check returns false the
	 * callback is never invoked.
	 */
	public static void uploadService4(String expiredOn, String signedOn, String userId, String userToken, ResponseHandlerInterface callback) {
		if (AppConfig.isNetworkAvailable(context)) {
			TrendApi.setMobile(expiredOn, signedOn,
					userId, userToken, callback);
		}
	}

	/**
	 * Forwards to getTrendXY.
	 */
	public static void uploadService5(String equipmentCode, String factoryCode, String modelCode, String userId,
			String userToken, ResponseHandlerInterface callback) {
		TrendApi.getTrendXY(equipmentCode, factoryCode, modelCode, userId,
				userToken, callback);
	}

	public static void uploadService6(String first, String second, String third, String fourth,
			String fifth, String sixth, ResponseHandlerInterface callback) {
		// Forwards to orderBluetooth.
		TrendApi.orderBluetooth(first, second, third, fourth, fifth, sixth, callback);
	}

	public static void submitService4(String first, String second, String third, String fourth,
			ResponseHandlerInterface callback) {
		TrendApi.getMoneyBackInformation(first, second, third, fourth, callback);
	}

	public static void submitService5(String first, String second, String third, String fourth,
			String fifth, ResponseHandlerInterface callback) {
		NetworkCalls.submitService5(first, second, third, fourth, fifth, callback);
	}

	public static void submitService6(String first, String second, String third, String fourth,
			String fifth, String sixth, ResponseHandlerInterface callback) {
		NetworkCalls.submitService6(first, second, third, fourth, fifth, sixth, callback);
	}

	/**
	 * The token comes first here, unlike most methods, which take userId before userToken.
	 */
	public static void updateService4(String userToken, String operationMode, String userId,
			String modelCode, ResponseHandlerInterface callback) {
		NetworkCalls.updateService4(userToken, operationMode, userId, modelCode, callback);
	}

	public static void updateService6(String first, String second, String third, String fourth,
			String fifth, String sixth, ResponseHandlerInterface callback) {
		TrendApi.endTrend(first, second, third, fourth, fifth, sixth, callback);
	}

	public static void removeService3(String deliverId, String userId, String userToken, ResponseHandlerInterface callback) {
		TrendApi.userPays(deliverId, userId, userToken, callback);
	}

	public static void removeService4(String first, String second, String third,
			String fourth, ResponseHandlerInterface callback) {
		NetworkCalls.removeService4(first, second, third, fourth, callback);
	}

	/**
	 * Forwards to userElectronicOrder.
	 */
	public static void removeService5(String id, String trendId, String userId, String unionCode,
			String expiredOn, ResponseHandlerInterface callback) {
		TrendApi.userElectronicOrder(id, trendId, userId, unionCode, expiredOn,
				callback);
	}

	/**
	 * Forwards to userPay.
	 */
	public static void fetchService3(String modelCode, String userId, String opt, ResponseHandlerInterface callback) {

		TrendApi.userPay(modelCode, userId, opt, callback);

	}

	/**
	 * Forwards to getEquipmentIndex.
	 */
	public static void verifyService4(String unionCode, String port, String factoryCode, String mobile,
			ResponseHandlerInterface callback) {
		TrendApi.getEquipmentIndex(unionCode, port, factoryCode, mobile,
				callback);


	}

	public static void notifyService4(String first, String second, String third, String fourth,
			ResponseHandlerInterface callback) {
		TrendApi.getLockStatus(first, second, third, fourth, callback);
	}

	public static void saveService4(String first, String second, String third, String fourth,
			ResponseHandlerInterface callback) {
		TrendApi.submitFranchisee(first, second, third, fourth, callback);
	}

	public static void syncService4(String first, String second, String third, String fourth,
			ResponseHandlerInterface callback) {
		TrendApi.trendElectronic(first, second, third, fourth, callback);
	}

	public static void requestVerifyCode(String mobile, String text, ResponseHandlerInterface callback) {
		TrendApi.requestLoginMobile(mobile, text, callback);
	}

	public static void loginByVerifyCode(String code, String mobile, ResponseHandlerInterface callback) {
		TrendApi.userSign(code, mobile, callback);
	}

	public static void submitDeviceInfo(String userId, String token, String mobile, String model, ResponseHandlerInterface callback) {
		TrendApi.submitMobileInfo(userId, token, mobile, model, callback);
	}

	public static void getTripDetail(String userId, String token, String trendId, ResponseHandlerInterface callback) {
		TrendApi.getUserTrendDetail(userId, token, trendId, callback);
	}

	public static void getWalletBalance(String userId, String token, ResponseHandlerInterface callback) {
		NetworkCalls.uploadService2(userId, token, callback);
	}

	public static void returnDeposit(String userId, String token, String money, ResponseHandlerInterface callback) {
		NetworkCalls.returnDeposit(userId, token, money, callback);
	}

	public static void userAuthentication(String userId, String token, String name, String idCard, ResponseHandlerInterface callback) {
		NetworkCalls.userAuthentication(userId, token, name, idCard, callback);
	}

	public static void requestUnlockPassword(String userId, String token, String number, String latitude,
			String longitude, ResponseHandlerInterface callback) {
		TrendApi.userConsume(userId, token, number, latitude, longitude, callback);
	}

	public static void submitService7(String first, String second, String third, String fourth,
			String fifth, String sixth, String seventh, ResponseHandlerInterface callback) {
		TrendApi.userLock(first, second, third, fourth, fifth, sixth, seventh, callback);
	}

	public static void submitService8(String first, String second, String third, String fourth,
			String fifth, String sixth, String seventh, String eighth, ResponseHandlerInterface callback) {
		TrendApi.userLockElectronic(first, second, third, fourth, fifth, sixth, seventh, eighth, callback);
	}

	public static void submitTripInfo(String userId, String token, String startTime, String timeLong,
			String price, String number, ResponseHandlerInterface callback) {
		TrendApi.userTraining(userId, token, startTime, timeLong, price, number, callback);
	}

	public static void requestUnlock(String userId, String token, String number, String orderSn, ResponseHandlerInterface callback) {
		TrendApi.userElectronic(userId, token, number, orderSn, callback);
	}

	public static void scanUnlock(String userId, String token, String number, ResponseHandlerInterface callback) {
		TrendApi.getBluetoothModels(userId, token, number, callback);
	}

	public static void submitBikeInfo(String userId, String token, String factory, String device,
			String orderSn, ResponseHandlerInterface callback) {
		TrendApi.getElectronicLockStatus(userId, token, factory, device, orderSn, callback);
	}

	public static void endTrip(String userId, String token, String orderSn, String electronic,
			String number, ResponseHandlerInterface callback) {
		TrendApi.userElectronicOrder(userId, token, orderSn, electronic, number, callback);
	}

	public static void reportBleUnlock(String userId, String token, String number, String orderSn,
			String batteryStatus, String latitude, String longitude, ResponseHandlerInterface callback) {
		TrendApi.orderBluetoothOpen(userId, token, number, orderSn, batteryStatus, latitude, longitude, callback);
	}

	public static void submitTowOrder(String userId, String token, String number, String orderSn, ResponseHandlerInterface callback) {
		TrendApi.userEndOrder(userId, token, number, orderSn, callback);
	}

}
