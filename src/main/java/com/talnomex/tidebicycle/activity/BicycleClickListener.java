package com.talnomex.tidebicycle.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.talnomex.tidebicycle.bean.BicycleDetail;

/**
 * The "去这里" button of a bicycle's detail dialog: opens the navigation picker for that bicycle.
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
        activity.showNavigationDialog(detail);
    }

}
