/*
 * Debounced pay button for settling an order: the channel comes from whichever checkbox is
 * checked, with Alipay tested first, and the matching app must be installed before the activity's
 * price is passed to its payment method. If neither box is checked, nothing happens.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

import com.talnomex.tidebicycle.listener.DebouncedClickListener;

class ContinuePaymentClickListener extends DebouncedClickListener {
    final ContinuePaymentActivity activity;

    ContinuePaymentClickListener(ContinuePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        if (activity.alipayCheckBox.isChecked()) { // 支付宝支付
            if (!ContinuePaymentActivity.isAlipayInstalled(activity)) {
                activity.showToast("您未安装支付宝客户端");
            } else {
                activity.tradeNo = "1";
                activity.payNote = "支付宝";
                activity.payWithAlipay(activity.tradeNo, activity.price, activity.payNote);
            }

        } else if (activity.wxCheckBox.isChecked()) { // 微信支付
            if (!ContinuePaymentActivity.isWeChatInstalled(activity)) {
                // 未安装微信客户端
                activity.showToast("您未安装微信客户端");
            } else {
                activity.tradeNo = "1";
                activity.payNote = "微信";
                // WeChat takes the amount as whole fen, so yuan are multiplied by 100 and rounded.
                // A price of "12.5" gives 1250, and rounding stops 0.29 * 100 = 28.999... from
                // becoming 28. The price must parse as a number, or Double.valueOf throws.
                double p = (Double.valueOf(activity.price).doubleValue() * 100); //将元转为分
                int pInt = (int) Math.round(p);
                String payPrice = String.valueOf(pInt);
                activity.payWithWeChat(activity.tradeNo, payPrice, activity.payNote);
            }
        }
    }
}
