/*
 * Receives the Alipay result that DepositAlipayTask posts. On success it marks the deposit as paid
 * in the session and saves it, then routes the user to authentication if the session still needs
 * it, or home otherwise.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnomex.tidebicycle.constant.PayResult;
import com.talnomex.tidebicycle.session.UserSession;

import java.util.Map;

class DepositPayResultHandler extends Handler {
    final DepositActivity activity;

    DepositPayResultHandler(DepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResultInfo();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();

                    // "0" is the paid value that DepositClickListener and WalletResponseHandler
                    // test for. save() runs before navigation, so the new flag is stored first.
                    UserSession.getInstance().isDeposit = "0";
                    UserSession.save();

                    // "1" means authentication is still needed; any other value goes home.
                    if (UserSession.getInstance().isAuthentication.equals("1")) {
                        activity.navigateAuthentication();
                    }else {
                        activity.navigateHome();
                    }

                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
