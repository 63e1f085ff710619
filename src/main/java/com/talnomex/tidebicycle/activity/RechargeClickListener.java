/*
 * Starts a recharge when the pay button is clicked, through DebouncedClickListener's
 * onSingleClick. Alipay wins when both boxes are checked, the matching client app must be
 * installed, and nothing happens when neither box is checked.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

import com.talnomex.tidebicycle.listener.DebouncedClickListener;

class RechargeClickListener extends DebouncedClickListener {
    final ReChargeActivity activity;

    RechargeClickListener(ReChargeActivity reChargeActivity) {
        this.activity = reChargeActivity;
    }

    @Override
    protected void onSingleClick(View v) {
        if (this.activity.alipayCheckBox.isChecked()) {
            if (ReChargeActivity.isAlipayInstalled(this.activity)) {
                this.activity.businessCode = "1";
                this.activity.payType = "支付宝";
                // Alipay receives selectedAmount unchanged, for example "50".
                this.activity.requestAlipayRecharge(this.activity.businessCode, this.activity.selectedAmount, this.activity.payType);
            } else {
                this.activity.showToast("您未安装支付宝客户端");
            }
        } else if (this.activity.wxCheckBox.isChecked()) {
            if (ReChargeActivity.isWeChatInstalled(this.activity)) {
                this.activity.businessCode = "1";
                this.activity.payType = "微信";
                // WeChat Pay expects the amount in cents
                String amountForWxPay = String.valueOf((int) (Double.valueOf(this.activity.selectedAmount).doubleValue() * 100.0d));
                // For example, "50" gives 50.0 × 100 = 5000.0, and the int cast yields "5000". A
                // non-numeric selectedAmount makes Double.valueOf throw.
                this.activity.requestWxPayRecharge(this.activity.businessCode, amountForWxPay, this.activity.payType);
                return;
            }
            this.activity.showToast("您未安装微信客户端");
        }
    }
}
