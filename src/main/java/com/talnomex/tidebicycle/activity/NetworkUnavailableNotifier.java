/*
 * Runnable that, each time it runs, shows the network_not_available string resource as a toast
 * through MainActivity.showToast.
 */
package com.talnomex.tidebicycle.activity;

import com.talnomex.tidebicycle.R;

class NetworkUnavailableNotifier implements Runnable {

    final MainActivity activity;

    NetworkUnavailableNotifier(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showToast(activity.getResources().getString(R.string.network_not_available));
    }
}
