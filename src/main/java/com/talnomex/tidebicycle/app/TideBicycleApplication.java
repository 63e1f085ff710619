package com.talnomex.tidebicycle.app;

import android.app.Application;
import android.content.Context;

import com.talnomex.config.AppConfig;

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
}
