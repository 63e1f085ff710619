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
        // The Alipay box is checked first, so it wins when both are ticked. With neither ticked,
        // nothing happens.
        if (this.activity.alipayCheckBox.isChecked()) {
            if (ReChargeActivity.isAlipayInstalled(this.activity)) {
                this.activity.orderNo = "1";
                this.activity.rechargeNote = "支付宝";
                // This path sends selectedAmount unchanged, for example "50".
                this.activity.requestRecharge(this.activity.orderNo, this.activity.selectedAmount, this.activity.rechargeNote);
            } else {
                this.activity.showToast("您未安装支付宝客户端");
            }
        } else if (this.activity.wxCheckBox.isChecked()) {
            if (ReChargeActivity.isWeChatInstalled(this.activity)) {
                this.activity.orderNo = "1";
                this.activity.rechargeNote = "微信";
                // WeChat Pay expects the amount in cents
                String amountForWxPay = String.valueOf((int) (Double.valueOf(this.activity.selectedAmount).doubleValue() * 100.0d));
                this.activity.requestRechargeOrder(this.activity.orderNo, amountForWxPay, this.activity.rechargeNote);
                return;
            }
            this.activity.showToast("您未安装微信客户端");
        }
    }
}
