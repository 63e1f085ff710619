/*
 * Click listener for RidingMechanicalActivity whose onClick does nothing, so clicks on its view
 * cause no change.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class MechanicalEmptyClickListener implements View.OnClickListener {
    final RidingMechanicalActivity activity;

    MechanicalEmptyClickListener(RidingMechanicalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
