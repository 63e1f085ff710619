/*
 * Click handler for the repair screen whose onClick has an empty body, so a click triggers no
 * action.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final IntellectRepairActivity activity;

    NoopClickListener(final IntellectRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
    }
}
