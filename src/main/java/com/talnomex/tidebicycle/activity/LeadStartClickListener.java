/*
 * Click handler that calls the lead activity's downloadApk on every click, with no checks of its
 * own.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class LeadStartClickListener implements View.OnClickListener{
	final LeadActivity activity;

	LeadStartClickListener(LeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
    	this.activity.downloadApk();
    }
}
