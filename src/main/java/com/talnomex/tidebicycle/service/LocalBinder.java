/*
 * Returned from BluetoothLeService.onBind; getService gives the bound client the service that
 * created this binder.
 */
package com.talnomex.tidebicycle.service;

import android.os.Binder;

/**
 * 绑定BluetoothLeService后拿到的Binder
 */
public class LocalBinder extends Binder {

	private final BluetoothLeService service;

	LocalBinder(BluetoothLeService service) {
		this.service = service;
	}

	public BluetoothLeService getService() {
		return service;
	}
}
