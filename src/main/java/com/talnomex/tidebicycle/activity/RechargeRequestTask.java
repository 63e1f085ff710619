/*
 * Runs the Alipay SDK payment for a prepared order string and hands the result map to
 * ReChargeActivity's handler as message 1. payV2 blocks until the payment flow ends, so run
 * belongs on a worker thread.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class RechargeRequestTask implements Runnable {
    final ReChargeActivity activity;
    private final String payInfo;

    RechargeRequestTask(ReChargeActivity reChargeActivity, String str) {
        this.activity = reChargeActivity;
        this.payInfo = str;
    }

    @Override
    public void run() {
        PayTask aliPay = new PayTask(this.activity);
        Map<String, String> resultMap = aliPay.payV2(this.payInfo, true);
        Log.i("msp", resultMap.toString());
        Message msg = new Message();
        msg.what = 1;
        msg.obj = resultMap;
        this.activity.handler.sendMessage(msg);
    }
}
