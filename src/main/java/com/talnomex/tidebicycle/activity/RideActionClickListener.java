/*
 * Click listener that sends every click straight to MainActivity.goToOrderPayment, whatever view
 * was clicked.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;
import android.view.View.OnClickListener;

class RideActionClickListener implements OnClickListener {

    final MainActivity activity;

    RideActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToOrderPayment();
    }
}
