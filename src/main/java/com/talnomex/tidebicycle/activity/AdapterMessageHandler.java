/*
 * Applies riding-screen updates that arrive as messages for RidingActivity. It asks
 * geoFenceManager to draw missing fences, and it shows or hides the attention notice while keeping
 * lockId in step with it. Codes 1 and 2, and any unknown code, change no activity state.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Dispatches by what: 0 refreshes geoFenceManager, 3 shows the attention notice, and 4 and 5 both
 * hide it.
 */
class AdapterMessageHandler extends Handler {
    final RidingActivity activity;

    /**
     * The implicit super() binds this Handler to the looper of the thread that creates it. That
     * thread must be the main thread, because handleMessage changes views.
     */
    AdapterMessageHandler(RidingActivity ridingActivity) {
        this.activity = ridingActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.geoFenceManager.drawMissingFences();
                return;
            case 1:
                int arg1 = msg.arg1;
                return;
            case 2:
                String str = (String) msg.obj;
                return;
            case 3:
                // lockId is "2" while the notice is visible and goes back to "1" on 4 or 5.
                this.activity.lockId = "2";
                this.activity.attentionLayout.setVisibility(View.VISIBLE);
                this.activity.attentionView.setText("请记得把小主骑回红线区域的家，不然会一直扣费哦！");
                return;
            case 4:
                this.activity.attentionLayout.setVisibility(View.GONE);
                this.activity.lockId = "1";
                return;
            case 5:
                this.activity.attentionLayout.setVisibility(View.GONE);
                this.activity.lockId = "1";
                return;
            default:
                return;
        }
    }
}
