/*
 * Click listener whose onClick does nothing, giving a view a handler that ignores every click.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;
import android.view.View.OnClickListener;

class EmptyClickListener implements OnClickListener {

    final MainActivity activity;

    EmptyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
