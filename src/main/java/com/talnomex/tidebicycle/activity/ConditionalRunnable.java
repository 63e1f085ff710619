/*
 * Routes LeadActivity by its isLogin flag, as read when this runs, to goToMain or goToLogin.
 */
package com.talnomex.tidebicycle.activity;

class ConditionalRunnable implements Runnable{
	 ConditionalRunnable(LeadActivity activity) {
		this.activity = activity;
	}
	final LeadActivity activity;
	@Override
	public void run() {
		if (activity.isLogin) {
			activity.goToMain();
		} else {
			activity.goToLogin();
		}
	}
}
