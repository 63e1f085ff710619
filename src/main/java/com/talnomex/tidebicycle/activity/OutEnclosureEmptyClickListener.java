/*
 * Click listener tied to an OutEnclosureActivity whose onClick runs no code, leaving the activity
 * unchanged.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class OutEnclosureEmptyClickListener implements View.OnClickListener {
	final OutEnclosureActivity activity;
	
	OutEnclosureEmptyClickListener(OutEnclosureActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	}
}
