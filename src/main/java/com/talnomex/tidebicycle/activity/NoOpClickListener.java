/*
 * Click listener whose onClick is empty, so every click on its view is ignored.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;
import android.view.View.OnClickListener;

class NoOpClickListener implements OnClickListener {
    final MainActivity activity;

    NoOpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
