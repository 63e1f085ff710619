/*
 * Handles a tap on ReChargeActivity's amount options. Only the tapped option's BicycleInfo stays
 * enabled, selectedAmount is set from a fixed table, the amount label is rewritten, and the
 * adapter redraws. RechargeClickListener later reads selectedAmount when the user pays.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnomex.tidebicycle.bean.BicycleInfo;

class AmountSelectListener implements AdapterView.OnItemClickListener {
    final ReChargeActivity activity;

    AmountSelectListener(ReChargeActivity reChargeActivity) {
        this.activity = reChargeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        for (int i = 0; i < this.activity.amountOptions.size(); i++) {
            if (position == i) {
                ((BicycleInfo) this.activity.amountOptions.get(i)).setEnabled(true);
                // Positions 0 to 4 map to "20", "50", "100", "200" and "500". A higher position
                // keeps the previous amount but still moves the highlight.
                switch (i) {
                    case 0:
                        this.activity.selectedAmount = "20";
                        break;
                    case 1:
                        this.activity.selectedAmount = "50";
                        break;
                    case 2:
                        this.activity.selectedAmount = "100";
                        break;
                    case 3:
                        this.activity.selectedAmount = "200";
                        break;
                    case 4:
                        this.activity.selectedAmount = "500";
                        break;
                    default:
                        break;
                }
                // The amounts are whole numbers, so ".00" is appended. For example, position 2
                // gives "100", and the label ends in ¥ 100.00.
                this.activity.moneyShowText.setText("金额：¥ " + this.activity.selectedAmount + ".00");
            } else {
                ((BicycleInfo) this.activity.amountOptions.get(i)).setEnabled(false);
            }
        }
        // Without this notify, the list would keep drawing the old enabled flags.
        this.activity.amountAdapter.notifyDataSetChanged();
    }
}
