/*
 * Handles a tap in the navigation picker for one bicycle. The row position picks the route target:
 * 0 opens Amap, 1 Baidu and 2 web navigation, each from activity.lastLocation[0] and [1] to the
 * bicycle's stored latitude and longitude, with Baidu and web also given cityName. The shared
 * activity.dialog is dismissed afterwards for every position, including ones outside 0 to 2.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.talnomex.tidebicycle.bean.BicycleDetail;

class BicycleItemClickListener implements OnItemClickListener {

    final MainActivity activity;
    private final BicycleDetail detail;

    BicycleItemClickListener(MainActivity activity, BicycleDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // The bicycle's coordinates are kept as strings; a value Double.parseDouble cannot
                // read throws NumberFormatException, and then the dialog is not dismissed.
                activity.openAmapNavigation(activity.lastLocation[0], activity.lastLocation[1],
                        activity.startLabel,
                        Double.parseDouble(detail.getLatitude()),
                        Double.parseDouble(detail.getLongitude()),
                        activity.endLabel);
                break;
            case 1:
                activity.openBaiduNavigation(activity.lastLocation[0], activity.lastLocation[1],
                        activity.startLabel,
                        Double.parseDouble(detail.getLatitude()),
                        Double.parseDouble(detail.getLongitude()),
                        activity.endLabel,
                        activity.cityName);
                break;
            case 2:
                activity.openWebNavigation(activity.lastLocation[0], activity.lastLocation[1],
                        activity.startLabel,
                        Double.parseDouble(detail.getLatitude()),
                        Double.parseDouble(detail.getLongitude()),
                        activity.endLabel,
                        activity.cityName);
                break;
        }
        activity.dialog.dismiss();
    }
}
