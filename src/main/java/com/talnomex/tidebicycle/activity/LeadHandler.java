/*
 * Runs on the looper of the thread that created it and turns each version-check message into a
 * lead-screen action. what 1 continues via delayedStart, what 2 shows the update dialog, and what
 * 3 reports an error.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LeadHandler extends Handler {
    final LeadActivity activity;

    LeadHandler(final LeadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 1: {
                this.activity.delayedStart();
                break;
            }
            case 2: {
                this.activity.showUpdateDialog();
                break;
            }
            case 3: {
                // request failed: arg1 carries the error code
                switch (message.arg1) {
                    case 404: {
                        Toast.makeText(this.activity.getApplicationContext(), "404\u8d44\u6e90\u627e\u4e0d\u5230", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 4001: {
                        Toast.makeText(this.activity.getApplicationContext(), "4001\u6ca1\u6709\u7f51\u7edc", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 4003: {
                        Toast.makeText(this.activity.getApplicationContext(), "4003json\u683c\u5f0f\u9519\u8bef", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                this.activity.delayedStart();
                break;
            }
        }
    }
}
