/*
 * Receives the Alipay result that AlipayPayTask posts, wraps the map in PayResult and tells the
 * user whether payment worked; on success it also sends the user back to the home screen through
 * the activity.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnomex.tidebicycle.constant.PayResult;

import java.util.Map;

class ContinuePayResultHandler extends Handler {
    final ContinuePaymentActivity activity;

    ContinuePayResultHandler(ContinuePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 1, the code AlipayPayTask sets, is handled; any other message is ignored.
        switch (msg.what) {
            case 1:
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResultInfo();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    activity.navigateHome();
                } else {
                    // Any status other than 9000, including a null one, counts as failure and
                    // leaves the user on this screen.
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
