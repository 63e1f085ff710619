/*
 * Debounced pay button for the deposit screen. It checks the session's deposit and authentication
 * flags first. Only when the deposit flag is not "0" does it start a payment through the checked
 * channel, and only after confirming that channel's app is installed.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;
import android.widget.Toast;

import com.talnomex.tidebicycle.listener.DebouncedClickListener;
import com.talnomex.tidebicycle.session.UserSession;

class DepositClickListener extends DebouncedClickListener {
    final DepositActivity activity;

    DepositClickListener(DepositActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // "0" in both flags means deposit paid and authenticated, so nothing is left to do. A paid
        // deposit alone sends the user to authentication instead of paying again.
        if (UserSession.getInstance().isDeposit.equals("0")
                && UserSession.getInstance().isAuthentication.equals("0")) {
            Toast.makeText(activity, "您已经缴纳押金并认证,请直接使用。", Toast.LENGTH_SHORT).show();
        }else if (UserSession.getInstance().isDeposit.equals("0")) {
            Toast.makeText(activity, "您已经缴纳押金并认证,请认证。", Toast.LENGTH_SHORT).show();
            activity.navigateAuthentication();
        } else  if (activity.alipayCheckBox.isChecked()) { // 支付宝支付
            if (!DepositActivity.isAlipayInstalled(activity)) {
                activity.showToast("您未安装支付宝客户端");
            } else {
                activity.depositPrice = "1";
                activity.depositNote = "支付宝";
                // The amount passed is the literal "99", not depositPrice.
                activity.payWithAlipay("99", activity.depositNote);
            }

        } else if (activity.wxCheckBox.isChecked()) { // 微信支付
            if (!DepositActivity.isWeChatInstalled(activity)) {
                // 未安装微信客户端
                activity.showToast("您未安装微信客户端");
            } else {
                activity.depositPrice = "1";
                activity.depositNote = "微信";
                // This gives 99 * 100 = 9900 fen. The cast truncates without rounding, and that is
                // exact for this value.
                double p = (Double.valueOf("99").doubleValue() * 100); //将元转为分
                int pInt = (int)p;
                String payPrice = String.valueOf(pInt);
                activity.payWithWeChat(payPrice, activity.depositNote);
            }
        }
    }
}
