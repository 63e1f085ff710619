package com.talnomex.tidebicycle.app;

import android.app.Application;
import android.content.Context;

import com.talnomex.config.AppConfig;
import com.talnomex.tidebicycle.service.BluetoothLeService;

public class TideBicycleApplication extends Application {

	public static Context appContext;

	public static TideBicycleApplication instance;

	public static TideBicycleApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		AppConfig.setContext(this);
	}

	public void onLogin() {
	}

	/**
	 * 绑定的蓝牙服务，各界面用不同的名字取用同一个
	 */
	private BluetoothLeService bleService;

	public BluetoothLeService getBleService() {
		return bleService;
	}

	public BluetoothLeService getBleManager() {
		return bleService;
	}

	public BluetoothLeService getBleHelper() {
		return bleService;
	}

	public BluetoothLeService getBluetoothLeService() {
		return bleService;
	}

	public void setBleService(BluetoothLeService service) {
		bleService = service;
	}

	public void setBluetoothLeService(BluetoothLeService service) {
		bleService = service;
	}
}
