/*
 * Forwards every click on the view it is attached to into AuthenticationActivity.submitAuth,
 * without looking at which view was clicked.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;
import android.view.View.OnClickListener;

class AuthenticationClickListener implements OnClickListener {
    final AuthenticationActivity activity;

    AuthenticationClickListener(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitAuth();
    }
}
