package com.talnomex.tidebicycle.activity;

import android.view.View;

/**
 * OK of the end-ride confirm: location first, then the end-ride request.
 */
class MechanicalRefreshClickListener implements View.OnClickListener {
    final RidingMechanicalActivity activity;

    MechanicalRefreshClickListener(RidingMechanicalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.startLocationUpdates();
        activity.endRiding();
    }
}
