/*
 * Gives the app one set of static entry points for its server requests, each passing its String
 * arguments to TrendApi or NetworkCalls together with the caller's ResponseHandlerInterface, so
 * replies arrive through that callback rather than a return value. The alipay and wxpay recharge,
 * order and deposit calls, the wallet balance, the deposit refund and user authentication go to
 * NetworkCalls, and all others go to TrendApi. No method keeps state or checks its arguments,
 * except setMobile, which first asks AppConfig.isNetworkAvailable. Several facade names differ
 * from the call they reach, and some reorder location or id arguments, so check the forwarded
 * order when changing a signature.
 */
package com.talnomex.tidebicycle.api;

import android.content.Context;

import com.loopj.android.http.ResponseHandlerInterface;
import com.talnomex.trend.api.NetworkCalls;
import com.talnomex.trend.api.TrendApi;

public class ApiFacade {
	/**
	 * Never assigned in this class, so setMobile passes null to isNetworkAvailable.
	 */
	private static Context context;

	/**
	 * Forwards to requestLoginMobile.
	 */
	public static void requestVerifyCode(String mobile, String text, ResponseHandlerInterface callback) {
		TrendApi.requestLoginMobile(mobile, text, callback);
	}

	/**
	 * page is a String like every other argument here, so any number formatting is left to the
	 * caller.
	 */
	public static void getUserTrend(String userId, String token, String page, ResponseHandlerInterface callback) {
		TrendApi.getUserTrend(userId, token, page, callback);
	}

	public static void getUserTransaction(String userId, String token, String type,
			String page, ResponseHandlerInterface callback) {
		TrendApi.getUserTransaction(userId, token, type, page, callback);
	}

	public static void alipayRecharge(String userId, String token, String type, String money,
			String method, ResponseHandlerInterface callback) {
		NetworkCalls.alipayRecharge(userId, token, type, money, method, callback);
	}

	/**
	 * Same as alipayRecharge except that order_sn is passed last.
	 */
	public static void alipayOrder(String userId, String token, String type, String money,
			String method, String order_sn, ResponseHandlerInterface callback) {
		NetworkCalls.alipayOrder(userId, token, type, money, method, order_sn, callback);
	}

	/**
	 * Forwards to orderBluetoothOpen.
	 */
	public static void reportBleUnlock(String userId, String token, String number, String order_sn,
			String batteryStatus, String latitude, String longitude, ResponseHandlerInterface callback) {
		// Here order_sn sits between number and batteryStatus, and latitude precedes longitude.
		TrendApi.orderBluetoothOpen(userId, token, number, order_sn, batteryStatus, latitude,
				longitude, callback);
	}

	/**
	 * Forwards to orderBluetoothClose. The order here, with order_sn after the location, differs
	 * from reportBleUnlock, so swapping arguments breaks the call with no error from the compiler.
	 */
	public static void orderBluetoothClose(String userId, String token, String number, String batteryStatus,
			String latitude, String longitude, String order_sn, String electronic, ResponseHandlerInterface callback) {
		TrendApi.orderBluetoothClose(userId, token, number, batteryStatus,
				latitude, longitude, order_sn, electronic, callback);
	}

	public static void getUserModels(String userId, String token, String number, ResponseHandlerInterface callback) {
		TrendApi.getUserModels(userId, token, number, callback);
	}

	/**
	 * The facade name differs from the target: the request goes to NetworkCalls.userBalance.
	 */
	public static void getWalletBalance(String userId, String token, ResponseHandlerInterface callback) {
		NetworkCalls.userBalance(userId, token, callback);
	}

	/**
	 * Forwards to userConsumeV3.
	 */
	public static void userConsumeV3(String userId, String token, String number, ResponseHandlerInterface callback) {
		TrendApi.userConsumeV3(userId, token, number, callback);
	}

	/**
	 * If isNetworkAvailable returns false, the request is dropped and callback is never invoked,
	 * so the caller gets no reply at all. AppConfig's version returns true for any context.
	 */
	public static void setMobile(String userId, String token, String mobile, String code, ResponseHandlerInterface callback) {
		if (AppConfig.isNetworkAvailable(context)) {
			TrendApi.setMobile(userId, token,
					mobile, code, callback);
		}
	}

	/**
	 * Forwards to getTrendXY.
	 */
	public static void getTrendXY(String number, String longitude, String latitude, String longitudes,
			String latitudes, ResponseHandlerInterface callback) {
		TrendApi.getTrendXY(number, longitude, latitude, longitudes,
				latitudes, callback);
	}

	/**
	 * Takes the same leading arguments as orderBluetoothClose but without order_sn and electronic.
	 */
	public static void orderBluetooth(String userId, String token, String number, String batteryStatus,
			String latitude, String longitude, ResponseHandlerInterface callback) {
		// Forwards to orderBluetooth.
		TrendApi.orderBluetooth(userId, token, number, batteryStatus, latitude, longitude, callback);
	}

	public static void getMoneyBackInformation(String userId, String token, String page, String status,
			ResponseHandlerInterface callback) {
		TrendApi.getMoneyBackInformation(userId, token, page, status, callback);
	}

	public static void wxpayRecharge(String userId, String token, String type, String money,
			String method, ResponseHandlerInterface callback) {
		NetworkCalls.wxpayRecharge(userId, token, type, money, method, callback);
	}

	/**
	 * Same as wxpayRecharge except that order_sn is passed last.
	 */
	public static void wxpayOrder(String userId, String token, String type, String money,
			String method, String order_sn, ResponseHandlerInterface callback) {
		NetworkCalls.wxpayOrder(userId, token, type, money, method, order_sn, callback);
	}

	public static void alipayDeposit(String userId, String token, String money,
			String method, ResponseHandlerInterface callback) {
		NetworkCalls.alipayDeposit(userId, token, money, method, callback);
	}

	/**
	 * Here longitude comes before latitude, the reverse of reportBleUnlock, getEquipmentIndex and
	 * requestUnlockPassword.
	 */
	public static void endTrend(String userId, String token, String longitude, String latitude,
			String number, String order_sn, ResponseHandlerInterface callback) {
		TrendApi.endTrend(userId, token, longitude, latitude, number, order_sn, callback);
	}

	/**
	 * Reaches userPays, which is a different call from userPay further down.
	 */
	public static void userPays(String userId, String token, String ordersn, ResponseHandlerInterface callback) {
		TrendApi.userPays(userId, token, ordersn, callback);
	}

	public static void wxpayDeposit(String userId, String token, String money,
			String method, ResponseHandlerInterface callback) {
		NetworkCalls.wxpayDeposit(userId, token, money, method, callback);
	}

	/**
	 * Forwards to userElectronicOrder.
	 */
	public static void endTrip(String userId, String token, String order_sn, String electronic,
			String number, ResponseHandlerInterface callback) {
		TrendApi.userElectronicOrder(userId, token, order_sn, electronic, number,
				callback);
	}

	/**
	 * Forwards to userPay.
	 */
	public static void userPay(String userId, String token, String order_sn, ResponseHandlerInterface callback) {

		TrendApi.userPay(userId, token, order_sn, callback);

	}

	/**
	 * Forwards to getEquipmentIndex.
	 */
	public static void getEquipmentIndex(String userId, String token, String latitude, String longitude,
			ResponseHandlerInterface callback) {
		TrendApi.getEquipmentIndex(userId, token, latitude, longitude,
				callback);


	}

	public static void getLockStatus(String userId, String token, String factory, String device,
			ResponseHandlerInterface callback) {
		TrendApi.getLockStatus(userId, token, factory, device, callback);
	}

	/**
	 * Like loginByVerifyCode and getTrendXY, this sends no userId or token.
	 */
	public static void submitFranchisee(String userName, String tel, String city, String cash,
			ResponseHandlerInterface callback) {
		TrendApi.submitFranchisee(userName, tel, city, cash, callback);
	}

	public static void trendElectronic(String userId, String token, String number, String electronic,
			ResponseHandlerInterface callback) {
		TrendApi.trendElectronic(userId, token, number, electronic, callback);
	}

	/**
	 * The call is userSign, with code first and mobile second, the reverse of requestVerifyCode's
	 * mobile-first order.
	 */
	public static void loginByVerifyCode(String code, String mobile, ResponseHandlerInterface callback) {
		TrendApi.userSign(code, mobile, callback);
	}

	/**
	 * Forwards to submitMobileInfo with mobile and model in the same order.
	 */
	public static void submitDeviceInfo(String userId, String token, String mobile, String model, ResponseHandlerInterface callback) {
		TrendApi.submitMobileInfo(userId, token, mobile, model, callback);
	}

	/**
	 * Forwards to getUserTrendDetail; trendId identifies the trip.
	 */
	public static void getTripDetail(String userId, String token, String trendId, ResponseHandlerInterface callback) {
		TrendApi.getUserTrendDetail(userId, token, trendId, callback);
	}

	public static void returnDeposit(String userId, String token, String money, ResponseHandlerInterface callback) {
		NetworkCalls.returnDeposit(userId, token, money, callback);
	}

	public static void userAuthentication(String userId, String token, String name, String idCard, ResponseHandlerInterface callback) {
		NetworkCalls.userAuthentication(userId, token, name, idCard, callback);
	}

	/**
	 * Forwards to userConsume with a location, unlike userConsumeV3, which takes only number.
	 */
	public static void requestUnlockPassword(String userId, String token, String number, String latitude,
			String longitude, ResponseHandlerInterface callback) {
		TrendApi.userConsume(userId, token, number, latitude, longitude, callback);
	}

	public static void userLock(String userId, String token, String startTime, String device,
			String price, String timeLong, String factory, ResponseHandlerInterface callback) {
		TrendApi.userLock(userId, token, startTime, device, price, timeLong, factory, callback);
	}

	/**
	 * Same as userLock plus electronic, which is passed last.
	 */
	public static void userLockElectronic(String userId, String token, String startTime, String device,
			String price, String timeLong, String factory, String electronic, ResponseHandlerInterface callback) {
		TrendApi.userLockElectronic(userId, token, startTime, device, price, timeLong, factory, electronic, callback);
	}

	/**
	 * Forwards to userTraining. The order here is startTime, timeLong, price, number, which
	 * differs from userLock's startTime, device, price, timeLong.
	 */
	public static void submitTripInfo(String userId, String token, String startTime, String timeLong,
			String price, String number, ResponseHandlerInterface callback) {
		TrendApi.userTraining(userId, token, startTime, timeLong, price, number, callback);
	}

	/**
	 * Forwards to userElectronic with number before orderSn.
	 */
	public static void requestUnlock(String userId, String token, String number, String orderSn, ResponseHandlerInterface callback) {
		TrendApi.userElectronic(userId, token, number, orderSn, callback);
	}

	/**
	 * Forwards to getBluetoothModels.
	 */
	public static void scanUnlock(String userId, String token, String number, ResponseHandlerInterface callback) {
		TrendApi.getBluetoothModels(userId, token, number, callback);
	}

	/**
	 * Forwards to getElectronicLockStatus, which takes getLockStatus's arguments plus order_sn.
	 */
	public static void submitBikeInfo(String userId, String token, String factory, String device,
			String order_sn, ResponseHandlerInterface callback) {
		TrendApi.getElectronicLockStatus(userId, token, factory, device, order_sn, callback);
	}

	/**
	 * Forwards to userEndOrder.
	 */
	public static void submitTowOrder(String userId, String token, String number, String orderSn, ResponseHandlerInterface callback) {
		TrendApi.userEndOrder(userId, token, number, orderSn, callback);
	}

}
