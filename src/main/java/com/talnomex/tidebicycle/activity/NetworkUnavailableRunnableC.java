/*
 * When run, shows the network_not_available string resource as a toast through
 * OutEnclosureActivity's showToast method.
 */
package com.talnomex.tidebicycle.activity;

import com.talnomex.tidebicycle.R;

class NetworkUnavailableRunnableC implements Runnable {
	
	final OutEnclosureActivity activity;
	
	NetworkUnavailableRunnableC(OutEnclosureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.showToast(this.activity.getResources().getString(R.string.network_not_available));
	}
}
