/*
 * Runs BluetoothLeService under Robolectric against the lock peer Start.Lock, and checks decrypt
 * on a known AES-128 block. The handshake test connects the service and the lock with the same
 * KEY, sends INIT, lets the lock answer, and then checks the broadcasts that follow.
 */
package com.talnomex.tidebicycle.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.talnomex.tidebicycle.Start;
import com.talnomex.tidebicycle.constant.BleConstants;
import com.talnomex.tidebicycle.util.HexUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {

	// FIPS-197 appendix C.1
	private static final byte[] KEY = HexUtil.hexToBytes("000102030405060708090a0b0c0d0e0f");

	@Test
	public void lockAnswersInitWithToken() throws Exception {
		Start.Lock lock = new Start.Lock();
		final List<Intent> broadcasts = new ArrayList<Intent>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, BleConstants.makeIntentFilter());
		BluetoothLeService service = ((LocalBinder) Robolectric.setupService(BluetoothLeService.class).onBind(null)).getService();
		assertTrue(service.initialize());
		assertTrue(service.connect("C8:FD:19:00:12:34"));
		lock.connected(service.getBluetoothAdapter().getRemoteDevice("C8:FD:19:00:12:34"), KEY);
		// By now the service must have written ENABLE_NOTIFICATION_VALUE to the client config
		// descriptor of the lock's notify characteristic, since a peripheral's notifications reach
		// the phone only once that descriptor is set.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
				lock.notify.getDescriptor(BleConstants.CLIENT_CONFIG_UUID).getValue());

		// the screen sends INIT; the lock reads it with the key and answers 0602 with token A1B2C3D4
		service.writeCommand(BleConstants.INIT_COMMAND, KEY);
		// heard() must give the received bytes as upper-case hex, while bytesToHex gives lower
		// case, hence toUpperCase.
		assertEquals(HexUtil.bytesToHex(BleConstants.INIT_COMMAND).toUpperCase(), lock.heard());
		byte[] reply = lock.say("060204a1b2c3d45a0000010000000000");
		// Broadcast receivers run on the main looper, so nothing reaches the list until it idles.
		shadowOf(Looper.getMainLooper()).idle();

		// The count is exact, so any extra broadcast that matches the filter fails the test.
		assertEquals(3, broadcasts.size());
		assertEquals("com.talnomex.tidebicycle.ACTION_GATT_CONNECTED", broadcasts.get(0).getAction());
		assertEquals("com.talnomex.tidebicycle.ACTION_GATT_SERVICES_DISCOVERED", broadcasts.get(1).getAction());
		assertEquals("com.talnomex.tidebicycle.ACTION_BLE_REAL_DATA", broadcasts.get(2).getAction());
		// The data extra is the reply exactly as lock.say returned it, in bytesToHex's lower-case
		// form.
		assertEquals(HexUtil.bytesToHex(reply), broadcasts.get(2).getStringExtra("data"));
	}

	@Test
	public void decryptsKnownBlock() {
		// This is the standard's example block for KEY, so decrypt must invert AES-128 on a single
		// 16-byte block.
		assertEquals("00112233445566778899aabbccddeeff", HexUtil.bytesToHex(
				BluetoothLeService.decrypt(HexUtil.hexToBytes("69c4e0d86a7b0430d8cdb78070b4c55a"), KEY)));
	}
}
