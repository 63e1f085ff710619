/*
 * Click handler that calls the lead activity's delayedStart, the same continuation the
 * version-check handler uses.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class LeadNextClickListener implements View.OnClickListener{
	final LeadActivity activity;

	LeadNextClickListener(LeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
    	this.activity.delayedStart();
    }
}
