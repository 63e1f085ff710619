/*
 * Runnable that toasts a prompt to check the network or GPS through the activity's showToast.
 */
package com.talnomex.tidebicycle.activity;

class RidingGpsErrorTask implements Runnable {
    final RidingActivity activity;

    RidingGpsErrorTask(RidingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showToast("请检查网络或GPS是否打开");
    }
}
