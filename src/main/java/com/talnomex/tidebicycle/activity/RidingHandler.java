/*
 * Turns message codes into BLE commands for RidingActivity and writes each through the
 * application's BluetoothLeService using the activity's key. Code 0 sends the fixed INIT_COMMAND.
 * Codes 1 and 2 build 16-byte frames from a fixed four- or three-byte header plus four bytes of
 * deviceAddress, and code 2 also carries six password bytes. The service must be registered on the
 * application, and key, password and deviceAddress filled, before these messages arrive.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

import com.talnomex.tidebicycle.app.TideBicycleApplication;
import com.talnomex.tidebicycle.constant.BleConstants;

class RidingHandler extends Handler {
    final RidingActivity activity;

    RidingHandler(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        byte[] bs;
        switch (msg.what) {
            case 1:
                // Offsets 8 to 15 stay zero from array creation.
                bs = new byte[16];
                bs[0] = 0x02;
                bs[1] = 0x01;
                bs[2] = 0x01;
                bs[3] = 0x01;
                bs[4] = activity.deviceAddress[0];
                bs[5] = activity.deviceAddress[1];
                bs[6] = activity.deviceAddress[2];
                bs[7] = activity.deviceAddress[3];
                TideBicycleApplication.getInstance().getBluetoothLeService().writeCommand(bs, activity.key);
                break;
            case 2:
                bs = new byte[16];
                bs[0] = 0x05;
                bs[1] = 0x01;
                bs[2] = 0x06;
                bs[3] = activity.password[0];
                bs[4] = activity.password[1];
                bs[5] = activity.password[2];
                bs[6] = activity.password[3];
                bs[7] = activity.password[4];
                bs[8] = activity.password[5];

                // The address follows the password at offsets 9 to 12, and offsets 13 to 15 stay
                // zero.
                bs[9] = activity.deviceAddress[0];
                bs[10] = activity.deviceAddress[1];
                bs[11] = activity.deviceAddress[2];
                bs[12] = activity.deviceAddress[3];
                TideBicycleApplication.getInstance().getBluetoothLeService().writeCommand(bs, activity.key);
                break;
            case 0:
                TideBicycleApplication.getInstance().getBluetoothLeService().writeCommand(BleConstants.INIT_COMMAND, activity.key);
                break;
        }
    }
}
