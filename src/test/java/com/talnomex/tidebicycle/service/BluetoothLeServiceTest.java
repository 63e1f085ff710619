package com.talnomex.tidebicycle.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talnomex.tidebicycle.constant.BleConstants;
import com.talnomex.tidebicycle.util.HexUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {

	// FIPS-197 appendix C.1
	private static final byte[] KEY = HexUtil.hexToBytes("000102030405060708090a0b0c0d0e0f");

	@Test
	public void lockAnswersInitWithToken() throws Exception {
		final List<Intent> broadcasts = new ArrayList<Intent>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, BleConstants.makeIntentFilter());
		BluetoothLeService service = ((LocalBinder) Robolectric.setupService(BluetoothLeService.class).onBind(null)).getService();
		assertTrue(service.initialize());

		// the lock: service fee7 with the write characteristic and the notify characteristic
		BluetoothGattService lockService = new BluetoothGattService(BleConstants.BLE_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		lockService.addCharacteristic(new BluetoothGattCharacteristic(BleConstants.DATA_CHAR_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BleConstants.NOTIFY_CHAR_UUID,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		notify.addDescriptor(new BluetoothGattDescriptor(BleConstants.CLIENT_CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
		lockService.addCharacteristic(notify);

		assertTrue(service.connect("C8:FD:19:00:12:34"));
		BluetoothDevice device = service.getBluetoothAdapter().getRemoteDevice("C8:FD:19:00:12:34");
		BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
		ShadowBluetoothGatt lock = shadowOf(gatt);
		lock.addDiscoverableService(lockService);
		lock.allowCharacteristicNotification(notify);
		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
				notify.getDescriptor(BleConstants.CLIENT_CONFIG_UUID).getValue());

		// the screen sends INIT; the lock reads it with the key and answers 0602 with token A1B2C3D4
		service.writeCommand(BleConstants.INIT_COMMAND, KEY);
		assertArrayEquals(BleConstants.INIT_COMMAND, lockAes(Cipher.DECRYPT_MODE, lock.getLatestWrittenBytes()));
		byte[] reply = lockAes(Cipher.ENCRYPT_MODE, HexUtil.hexToBytes("060204a1b2c3d45a0000010000000000"));
		notify.setValue(reply);
		lock.getGattCallback().onCharacteristicChanged(gatt, notify, reply);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, broadcasts.size());
		assertEquals("com.talnomex.tidebicycle.ACTION_GATT_CONNECTED", broadcasts.get(0).getAction());
		assertEquals("com.talnomex.tidebicycle.ACTION_GATT_SERVICES_DISCOVERED", broadcasts.get(1).getAction());
		assertEquals("com.talnomex.tidebicycle.ACTION_BLE_REAL_DATA", broadcasts.get(2).getAction());
		assertEquals(HexUtil.bytesToHex(reply), broadcasts.get(2).getStringExtra("data"));
	}

	@Test
	public void decryptsKnownBlock() {
		assertEquals("00112233445566778899aabbccddeeff", HexUtil.bytesToHex(
				BluetoothLeService.decrypt(HexUtil.hexToBytes("69c4e0d86a7b0430d8cdb78070b4c55a"), KEY)));
	}

	private static byte[] lockAes(int mode, byte[] block) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher.doFinal(block);
	}
}
