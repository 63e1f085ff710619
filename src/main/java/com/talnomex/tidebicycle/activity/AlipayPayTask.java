/*
 * Runs an Alipay payment and hands the outcome back to the activity: the SDK's payV2 call returns
 * the result map, which is posted to the activity's handler as a what 1 message for the UI thread
 * to judge.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class AlipayPayTask implements Runnable {
    final ContinuePaymentActivity activity;
    private final String orderInfo;

    AlipayPayTask(ContinuePaymentActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        Map<String, String> result = alipay.payV2(orderInfo, true);
        Log.i("msp", result.toString());
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
