/*
 * Runnable that shows the network-not-available string resource through showToast, looking the
 * text up when it runs.
 */
package com.talnomex.tidebicycle.activity;

import com.talnomex.tidebicycle.R;

class MechanicalNetworkErrorTask implements Runnable {
    final RidingMechanicalActivity activity;

    MechanicalNetworkErrorTask(RidingMechanicalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showToast(activity.getResources().getString(R.string.network_not_available));
    }
}
