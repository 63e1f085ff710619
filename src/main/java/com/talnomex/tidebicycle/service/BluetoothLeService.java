/*
 * Clients bind to get the LocalBinder, and initialize must succeed before connect, which fails
 * while there is no adapter. connect closes any earlier GATT and starts a connection to one MAC.
 * gattCallback then runs the setup: on connect it broadcasts and starts service discovery, and
 * after discovery it enables notifications through the client config descriptor. Each notification
 * is broadcast as hex. writeCommand encrypts a command with AES and writes it to the data
 * characteristic, and decrypt reverses this for received blocks. Every broadcast action is
 * ACTION_PREFIX plus a name, with the payload in the "data" extra.
 */
package com.talnomex.tidebicycle.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.talnomex.tidebicycle.constant.BleConstants;
import com.talnomex.tidebicycle.util.HexUtil;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 蓝牙锁服务：GATT连接，订阅锁的通知并以广播转发，命令用锁的AES密钥加密后写入
 */
public class BluetoothLeService extends Service {

	/**
	 * Receivers must register the full action, for example
	 * com.talnomex.tidebicycle.ACTION_GATT_CONNECTED.
	 */
	private static final String ACTION_PREFIX = "com.talnomex.tidebicycle.";

	private final IBinder binder = new LocalBinder(this);
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothGatt bluetoothGatt;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public boolean initialize() {
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager != null) {
			bluetoothAdapter = bluetoothManager.getAdapter();
		}
		// False when the device has no Bluetooth manager or adapter; connect then keeps returning
		// false.
		return bluetoothAdapter != null;
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return bluetoothAdapter;
	}

	/**
	 * 连接指定MAC的锁；之前的连接先关闭
	 */
	public boolean connect(String mac) {
		if (bluetoothAdapter == null || mac == null) {
			return false;
		}
		// Closing the old GATT first means only one lock connection is held at a time.
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
		}
		// autoConnect is false, so this is a single direct attempt. The outcome comes later in
		// gattCallback, so true means only that the attempt started.
		bluetoothGatt = bluetoothAdapter.getRemoteDevice(mac).connectGatt(this, false, gattCallback);
		return bluetoothGatt != null;
	}

	/**
	 * 16字节命令用key加密后写入应用数据特征
	 */
	public void writeCommand(byte[] command, byte[] key) {
		// Does nothing before connect, or before discovery has found the lock service, because
		// getService returns null then.
		BluetoothGattService service = bluetoothGatt == null ? null : bluetoothGatt.getService(BleConstants.BLE_SERVICE_UUID);
		if (service != null) {
			BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleConstants.DATA_CHAR_UUID);
			// With NoPadding the command must be a whole number of 16-byte blocks; otherwise
			// doFinal fails and aes returns null.
			characteristic.setValue(aes(Cipher.ENCRYPT_MODE, command, key));
			bluetoothGatt.writeCharacteristic(characteristic);
		}
	}

	/**
	 * 用key解密锁发来的16字节数据
	 */
	public static byte[] decrypt(byte[] block, byte[] key) {
		// Uses the same key and mode as writeCommand; callers get null on a wrong block length or
		// key.
		return aes(Cipher.DECRYPT_MODE, block, key);
	}

	private static byte[] aes(int mode, byte[] block, byte[] key) {
		try {
			// In ECB with no padding each 16-byte block is handled on its own, so a 16-byte
			// command yields exactly 16 bytes.
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(block);
		} catch (GeneralSecurityException e) {
			// Failures come back as null, not as an exception, so every caller has to check.
			return null;
		}
	}

	private void broadcast(String action, String data) {
		// data is null for connection events and a hex string for notifications.
		sendBroadcast(new Intent(ACTION_PREFIX + action).putExtra("data", data));
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			// Only the connected and disconnected states are broadcast. Discovery starts right
			// after connecting, and onServicesDiscovered continues the setup.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcast("ACTION_GATT_CONNECTED", null);
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcast("ACTION_GATT_DISCONNECTED", null);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothGattService service = gatt.getService(BleConstants.BLE_SERVICE_UUID);
			// If discovery fails or the lock service is missing, nothing is broadcast, so
			// listeners never get SERVICES_DISCOVERED.
			if (status == BluetoothGatt.GATT_SUCCESS && service != null) {
				// 订阅锁的通知
				BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleConstants.NOTIFY_CHAR_UUID);
				// Turning notifications on locally is not enough; the descriptor write below asks
				// the lock itself to send them.
				gatt.setCharacteristicNotification(characteristic, true);
				BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleConstants.CLIENT_CONFIG_UUID);
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(descriptor);
				// Broadcast as soon as the descriptor write is queued, before the lock confirms
				// it.
				broadcast("ACTION_GATT_SERVICES_DISCOVERED", null);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Forwards the raw bytes as hex, still as the lock sent them; decryption is the
			// separate static decrypt.
			broadcast("ACTION_BLE_REAL_DATA", HexUtil.bytesToHex(characteristic.getValue()));
		}
	};
}
