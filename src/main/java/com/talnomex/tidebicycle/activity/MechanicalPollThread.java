/*
 * Background loop that calls pollRideInfo about every three seconds while the activity's active
 * flag is true. Clearing the flag ends the thread after its current sleep.
 */
package com.talnomex.tidebicycle.activity;

class MechanicalPollThread extends Thread {
    final RidingMechanicalActivity activity;

    MechanicalPollThread(RidingMechanicalActivity activity) {
        this.activity = activity;
    }

    public void run() {
        while (activity.active) {
            activity.pollRideInfo();
            try {
                sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.run();
        }
    }

}
