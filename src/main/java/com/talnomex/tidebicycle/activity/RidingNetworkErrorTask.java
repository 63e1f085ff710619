/*
 * Runnable that shows the network-not-available string resource through the activity's showToast,
 * resolving the text when it runs.
 */
package com.talnomex.tidebicycle.activity;

import com.talnomex.tidebicycle.R;

class RidingNetworkErrorTask implements Runnable {
    final RidingActivity activity;

    RidingNetworkErrorTask(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showToast(activity.getResources().getString(R.string.network_not_available));
    }
}
