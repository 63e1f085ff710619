/*
 * Click listener with an empty onClick, so attaching it makes a view's clicks do nothing.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class NoOpRepairClickListener implements View.OnClickListener {
    final RepairActivity activity;

    NoOpRepairClickListener(RepairActivity repairActivity) {
        this.activity = repairActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
