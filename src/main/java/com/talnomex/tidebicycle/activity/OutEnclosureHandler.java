/*
 * Handler that reacts to numbered messages for OutEnclosureActivity. Message 0 asks the geofence
 * manager to draw missing fences. Message 3 sets unlockStatus "2", shows the attention banner and
 * relabels the open button. Messages 4 and 5 both hide the banner, set unlockStatus "1" and give
 * the button its other label. Other values change nothing.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class OutEnclosureHandler extends Handler
{
    final OutEnclosureActivity activity;

    OutEnclosureHandler(OutEnclosureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 0:
            this.activity.geoFenceManager.drawMissingFences();
            break;
        case 1:
        {
            int arg1 = message.arg1;
            break;
        }
        case 2:
        {
            String obj = (String) message.obj;
            break;
        }
        case 3:
            // Status, banner and button label change together: "2" goes with the banner shown and
            // "1" with it hidden.
            this.activity.unlockStatus = "2";
            this.activity.attentionLayout.setVisibility(View.VISIBLE);
            this.activity.attentionView.setText("\u8bb0\u5f97\u91cd\u65b0\u5f00\u9501\uff0c\u628a\u5c0f\u4e3b\u9a91\u56de\u7ea2\u7ebf\u533a\u57df\u7684\u5bb6\uff0c\u4e0d\u7136\u4f1a\u4e00\u76f4\u6263\u8d39\u54e6\uff01");
            this.activity.openButton.setText("\u626b\u7801\u5f00\u9501");
            break;
        case 4:
            this.activity.attentionLayout.setVisibility(View.GONE);
            this.activity.unlockStatus = "1";
            this.activity.openButton.setText("\u7ed3\u675f\u884c\u7a0b");
            break;
        case 5:
            this.activity.attentionLayout.setVisibility(View.GONE);
            this.activity.unlockStatus = "1";
            this.activity.openButton.setText("\u7ed3\u675f\u884c\u7a0b");
            break;
        default:
            break;
        }
    }
}
