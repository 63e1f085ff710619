/*
 * Click listener that calls OutEnclosureActivity.submitTowOrder on each click, whichever view was
 * clicked.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class OutEnclosureQueryClickListener implements View.OnClickListener {
	
	final OutEnclosureActivity activity;
	
	OutEnclosureQueryClickListener(OutEnclosureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.submitTowOrder();
	}
}
