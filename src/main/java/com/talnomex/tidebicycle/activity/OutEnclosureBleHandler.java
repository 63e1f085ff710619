/*
 * Turns message codes into lock commands written through the application's BluetoothLeService.
 * Message 0 writes the fixed INIT_COMMAND, 1 builds a command from four header bytes and
 * lockSerial, and 2 one from three header bytes, lockPassword and lockSerial.
 * OutEnclosureBroadcastReceiver sends 0 two seconds after service discovery. aesKey, lockSerial
 * and lockPassword must be set first, and the service must be present, since
 * OutEnclosureServiceConnection clears it to null on disconnect.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

import com.talnomex.tidebicycle.app.TideBicycleApplication;
import com.talnomex.tidebicycle.constant.BleConstants;

class OutEnclosureBleHandler extends Handler {
	
	final OutEnclosureActivity activity;
	
	OutEnclosureBleHandler(OutEnclosureActivity activity) {
		// The no-argument super() binds this handler to the constructing thread's looper, which
		// runs every handleMessage.
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// every command is a 16-byte block sent with the lock's AES key
		switch (msg.what) {
			case 0 :
				TideBicycleApplication.getInstance().getBluetoothLeService().writeCommand(BleConstants.INIT_COMMAND, this.activity.aesKey);
				break;
			case 1 :
			    // lockSerial needs at least 4 bytes; bytes 8 to 15 stay zero, since Java zeroes a
			    // new array.
			    byte[] unlockCommand = new byte[16];
                unlockCommand[0] = 0x02;
                unlockCommand[1] = 0x01;
                unlockCommand[2] = 0x01;
                unlockCommand[3] = 0x01;
                unlockCommand[4] = this.activity.lockSerial[0];
                unlockCommand[5] = this.activity.lockSerial[1];
                unlockCommand[6] = this.activity.lockSerial[2];
                unlockCommand[7] = this.activity.lockSerial[3];
                TideBicycleApplication.getInstance().getBluetoothLeService().writeCommand(unlockCommand, this.activity.aesKey);
				break;
			case 2 :
			    // Layout: bytes 0-2 header, 3-8 the six password bytes, 9-12 the serial, 13-15
			    // zero; lockPassword needs at least 6 bytes.
			    byte[] lockCommand = new byte[16];
                lockCommand[0] = 0x05;
                lockCommand[1] = 0x01;
                lockCommand[2] = 0x06;
                lockCommand[3] = this.activity.lockPassword[0];
                lockCommand[4] = this.activity.lockPassword[1];
                lockCommand[5] = this.activity.lockPassword[2];
                lockCommand[6] = this.activity.lockPassword[3];
                lockCommand[7] = this.activity.lockPassword[4];
                lockCommand[8] = this.activity.lockPassword[5];
                lockCommand[9] = this.activity.lockSerial[0];
                lockCommand[10] = this.activity.lockSerial[1];
                lockCommand[11] = this.activity.lockSerial[2];
                lockCommand[12] = this.activity.lockSerial[3];
                TideBicycleApplication.getInstance().getBluetoothLeService().writeCommand(lockCommand, this.activity.aesKey);
				break;
			default :
				break;
		}
	}
	
}
