/*
 * Writes lock commands over Bluetooth LE as messages arrive, choosing the command by msg.what.
 * Every command goes through the application's BluetoothLeService with MainActivity.lockKey; what
 * 0 sends the fixed BleConstants.INIT_COMMAND, while 1 and 2 build 16-byte frames from
 * activity.lockCode and, for 2, MainActivity.lockPassword. Other what values send nothing.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

import com.talnomex.tidebicycle.app.TideBicycleApplication;
import com.talnomex.tidebicycle.constant.BleConstants;

class BleCommandHandler extends Handler {

    final MainActivity activity;

    BleCommandHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        switch (what) {
            case 0:
                TideBicycleApplication.getInstance().getBluetoothLeService().writeCommand(BleConstants.INIT_COMMAND, MainActivity.lockKey);
                break;
            case 1:
                // Bytes 0 to 3 are fixed, bytes 4 to 7 copy lockCode[0..3], and bytes 8 to 15 stay
                // zero from array initialisation; lockCode needs at least four entries.
                byte[] unLock = new byte[16];
                unLock[0] = 0x02;
                unLock[1] = 0x01;
                unLock[2] = 0x01;
                unLock[3] = 0x01;
                unLock[4] = activity.lockCode[0];
                unLock[5] = activity.lockCode[1];
                unLock[6] = activity.lockCode[2];
                unLock[7] = activity.lockCode[3];
                TideBicycleApplication.getInstance().getBluetoothLeService().writeCommand(unLock, MainActivity.lockKey);
                break;
            case 2:
                // Layout: three fixed bytes, lockPassword[0..5] at 3 to 8, lockCode[0..3] at 9 to
                // 12, zeros at 13 to 15.
                byte[] data = new byte[16];
                data[0] = 0x05;
                data[1] = 0x01;
                data[2] = 0x06;
                data[3] = MainActivity.lockPassword[0];
                data[4] = MainActivity.lockPassword[1];
                data[5] = MainActivity.lockPassword[2];
                data[6] = MainActivity.lockPassword[3];
                data[7] = MainActivity.lockPassword[4];
                data[8] = MainActivity.lockPassword[5];
                data[9] = activity.lockCode[0];
                data[10] = activity.lockCode[1];
                data[11] = activity.lockCode[2];
                data[12] = activity.lockCode[3];
                TideBicycleApplication.getInstance().getBluetoothLeService().writeCommand(data, MainActivity.lockKey);
                break;
        }
    }
}
