/*
 * Click listener tied to an AuthenticationActivity; its onClick runs no code, so a click changes
 * no state.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class AuthenticationClickListener2 implements View.OnClickListener {
	
	final AuthenticationActivity activity;
	
	AuthenticationClickListener2(AuthenticationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	}
}
