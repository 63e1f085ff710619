/*
 * Click handler for the return-deposit screen whose onClick has an empty body, so a click on its
 * view starts no action.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class ReturnDepositNoopClickListener implements View.OnClickListener {
    final IsReturnDepositActivity activity;

    ReturnDepositNoopClickListener(final IsReturnDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
    }
}
