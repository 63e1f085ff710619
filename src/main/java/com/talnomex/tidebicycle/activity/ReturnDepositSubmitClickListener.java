/*
 * Click handler that calls the return-deposit activity's requestRefund for each click, performing
 * no checks of its own.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class ReturnDepositSubmitClickListener implements View.OnClickListener {
    final IsReturnDepositActivity activity;

    ReturnDepositSubmitClickListener(final IsReturnDepositActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        this.activity.requestRefund();
    }
}
