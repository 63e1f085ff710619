package com.talnomex.tidebicycle.activity;

import android.view.View;

/**
 * Manual refresh: location first, then price.
 */
class MechanicalRefreshClickListener implements View.OnClickListener {
    final RidingMechanicalActivity activity;

    MechanicalRefreshClickListener(RidingMechanicalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.startLocation();
        activity.queryPrice();
    }
}
