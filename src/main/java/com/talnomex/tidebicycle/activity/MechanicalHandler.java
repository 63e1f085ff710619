/*
 * Main-thread message dispatcher for RidingMechanicalActivity. Message 0 redraws missing
 * geofences; other codes make no further change.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

class MechanicalHandler extends Handler {
    final RidingMechanicalActivity activity;

    MechanicalHandler(RidingMechanicalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {


        switch (msg.what) {
            case 0:
                activity.geoFenceManager.drawMissingFences();
                break;
            case 1:
                int current = msg.arg1;

                break;

            case 2:
                // msg.obj is cast to String, so a message 2 carrying another type throws
                // ClassCastException.
                String speedInfo = (String) msg.obj;

                break;
            default:
                break;
        }
    }
}
