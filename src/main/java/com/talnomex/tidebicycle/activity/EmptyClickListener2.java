/*
 * Click listener for the mechanical lock page whose onClick has no effect; it only keeps the
 * activity reference.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class EmptyClickListener2 implements View.OnClickListener {
	final MechanicalLockActivity activity;

	EmptyClickListener2(MechanicalLockActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View view) {

	}
}
