/*
 * Click listener for RepairActivity whose onClick body is empty, so clicks on its view have no
 * effect.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class NoOpClickListener3 implements View.OnClickListener {
    final RepairActivity activity;

    NoOpClickListener3(RepairActivity repairActivity) {
        this.activity = repairActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
