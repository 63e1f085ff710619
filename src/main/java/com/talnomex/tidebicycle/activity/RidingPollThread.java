/*
 * Background loop that reports lock state and requests a location, then sleeps three seconds, for
 * as long as active stays true. An interrupt is only printed and does not end the loop.
 */
package com.talnomex.tidebicycle.activity;

class RidingPollThread extends Thread {
    final RidingActivity activity;

    RidingPollThread(RidingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // 每3秒轮询一次
        while (activity.active) {
            activity.uploadLockState();
            activity.startLocation();
            try {
                sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.run();
        }
    }

}
