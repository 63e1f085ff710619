/*
 * Receives payment results as messages with what 1 and a result Map in obj; messages with any
 * other what are ignored.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnomex.tidebicycle.constant.PayResult;

import java.util.Map;

class RechargeHandler extends Handler
{
    final ReChargeActivity activity;

    RechargeHandler(ReChargeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
        {
            PayResult payResult = new PayResult((Map)message.obj);
            payResult.getResult();
            // Status "9000" marks a successful payment
            if (TextUtils.equals(payResult.getResultStatus(), "9000"))
            {
                // On success queryBalance runs before the toast. Any other status shows the
                // failure toast with no balance query; TextUtils.equals treats a null status as
                // unequal, so it counts as a failure.
                activity.queryBalance();
                Toast.makeText(activity, "\u652f\u4ed8\u6210\u529f\u5566", Toast.LENGTH_SHORT).show();
                return;
            } else
            {
                Toast.makeText(activity, "\u652f\u4ed8\u5931\u8d25\u5566", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        default:
            return;
        }
    }
}
