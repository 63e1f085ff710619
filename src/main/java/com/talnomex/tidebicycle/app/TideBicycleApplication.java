/*
 * onCreate stores the application and its context in statics and passes itself to AppConfig, so
 * code without a Context can reach them. The object also holds the BluetoothLeService that a
 * component stores here after binding.
 */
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
		// Application.onCreate runs before any activity, so getInstance returns null only before
		// this point.
		instance = this;
		appContext = getApplicationContext();
		AppConfig.setContext(this);
	}

	public void onLogin() {
	}

	/**
	 * 绑定的蓝牙服务
	 */
	private BluetoothLeService bleService;

	public BluetoothLeService getBluetoothLeService() {
		return bleService;
	}

	public void setBluetoothLeService(BluetoothLeService service) {
		bleService = service;
	}
}
