/*
 * Click listener that sends the mechanical lock page back to the main screen through goToMain.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final MechanicalLockActivity activity;

	RetryClickListener(MechanicalLockActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		activity.goToMain();
	}
}
