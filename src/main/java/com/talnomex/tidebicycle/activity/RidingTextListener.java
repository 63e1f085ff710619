/*
 * Implements TextUpdateListener by writing each received text straight into RidingActivity's price
 * view, overwriting the last price shown.
 */
package com.talnomex.tidebicycle.activity;

import com.talnomex.tidebicycle.service.TextUpdateListener;

class RidingTextListener implements TextUpdateListener {
    final RidingActivity activity;

    RidingTextListener(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showText(String text) {
        activity.priceView.setText(text);
    }
}
