/*
 * Shared BLE identifiers: UUIDs for the GATT service, its data and notify characteristics and the
 * client configuration descriptor, plus a 16-byte init command. Also builds an IntentFilter that
 * covers the app's GATT broadcasts and Bluetooth adapter state changes.
 */
package com.talnomex.tidebicycle.constant;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;

import java.util.UUID;

public class BleConstants {

	/**
	 * GATT服务UUID
	 */
	public static final UUID BLE_SERVICE_UUID = UUID
			.fromString("0000fee7-0000-1000-8000-00805f9b34fb");

	/**
	 * 应用数据特征UUID
	 */
	public static final UUID DATA_CHAR_UUID = UUID
			.fromString("000036f6-0000-1000-8000-00805f9b34fb");

	/**
	 * UUID_DESCRIPTOR_CLIENT_CONFIG
	 */
    public static final UUID CLIENT_CONFIG_UUID = UUID
            .fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * 订阅数据特征UUID
	 */
	public static final UUID NOTIFY_CHAR_UUID = UUID
			.fromString("000036f5-0000-1000-8000-00805f9b34fb");

	/**
	 * 初始化BLE命令（16字节，其余补0）
	 */
	public static byte[] INIT_COMMAND = { 0x06, 0x01, 0x01, 0x01,
			0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00
	};

    /**
     * Returns a new filter on each call. The five app action strings must match those the
     * broadcasting side sends, or a receiver registered with this filter never sees them.
     */
    public static IntentFilter makeIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talnomex.tidebicycle.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.talnomex.tidebicycle.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.talnomex.tidebicycle.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.talnomex.tidebicycle.ACTION_SCAN_DEVICE");
        intentFilter.addAction("com.talnomex.tidebicycle.ACTION_BLE_REAL_DATA");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }	
}
