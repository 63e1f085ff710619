/*
 * Implements TextUpdateListener by writing each text straight into the mechanical activity's price
 * view, overwriting whatever price a reply last set.
 */
package com.talnomex.tidebicycle.activity;

import com.talnomex.tidebicycle.service.TextUpdateListener;

class MechanicalTextListener implements TextUpdateListener {
    final RidingMechanicalActivity activity;

    MechanicalTextListener(RidingMechanicalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showText(String text) {
        activity.priceView.setText(text);
    }
}
