/*
 * Routes the main button by factory and orderSn: factory "4" with no order opens the mechanical
 * lock screen, factory "4" with an order opens payment, and any other factory starts
 * unlockBicycle.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PrimaryButtonClickListener implements OnClickListener {

    final MainActivity activity;

    PrimaryButtonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.factory.equals("4") && activity.orderSn.equals("")) {
            activity.goToMechanicalLock();
        } else if (activity.factory.equals("4") && !activity.orderSn.equals("")) {
            activity.goToOrderPayment();
        } else {
            activity.unlockBicycle();
        }
    }
}
