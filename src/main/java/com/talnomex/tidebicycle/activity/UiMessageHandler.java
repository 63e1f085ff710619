/*
 * Handles MainActivity messages by what: 0 redraws missing geofences through geoFenceManager, 3
 * sets fenceStatus to "2", and 4 or 5 set it to "1".
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

class UiMessageHandler extends Handler {
    final MainActivity activity;

    UiMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // geoFenceManager must have been assigned before message 0 arrives, or this throws
                // NullPointerException.
                activity.geoFenceManager.drawMissingFences();
                break;
            case 1:
                int b = msg.arg1;
                break;
            case 2:
                String status = (String) msg.obj;
                break;
            case 3:
                activity.fenceStatus = "2";
                break;
            case 4:
                // Messages 4 and 5 both lead to "1", so fenceStatus alone cannot tell which of the
                // two arrived last.
                activity.fenceStatus = "1";
                break;

            case 5:
                activity.fenceStatus = "1";
                break;
        }
    }
}
