package com.talnomex.tidebicycle.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.talnomex.tidebicycle.bean.BicycleDetail;

/**
 * Remembers the bicycle it was made for, so each marker opens its own detail.
 */
class BicycleClickListener implements OnClickListener {

    final MainActivity activity;
    private final BicycleDetail detail;

    BicycleClickListener(MainActivity activity, BicycleDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        activity.showBicycleDetail(detail);
    }

}
