/*
 * Keeps only the clicked repair problem selected in RepairActivity's list. The clicked row's
 * BicycleInfo is enabled, every other row is disabled, and the adapter redraws. selectedProblem is
 * later sent as the status part of ImageUploadTask3's upload.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnomex.tidebicycle.bean.BicycleInfo;

class RepairStatusItemClickListener implements AdapterView.OnItemClickListener {
    final RepairActivity activity;

    RepairStatusItemClickListener(RepairActivity repairActivity) {
        this.activity = repairActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        for (int i = 0; i < this.activity.problemList.size(); i++) {
            if (position == i) {
                ((BicycleInfo) this.activity.problemList.get(i)).setEnabled(true);
                // selectedProblem becomes the position plus one, as text. For example, position 2
                // gives "3". Positions 8 and above leave it unchanged but still move the
                // highlight.
                switch (i) {
                    case 0:
                        this.activity.selectedProblem = "1";
                        break;
                    case 1:
                        this.activity.selectedProblem = "2";
                        break;
                    case 2:
                        this.activity.selectedProblem = "3";
                        break;
                    case 3:
                        this.activity.selectedProblem = "4";
                        break;
                    case 4:
                        this.activity.selectedProblem = "5";
                        break;
                    case 5:
                        this.activity.selectedProblem = "6";
                        break;
                    case 6:
                        this.activity.selectedProblem = "7";
                        break;
                    case 7:
                        this.activity.selectedProblem = "8";
                        break;
                    default:
                        break;
                }
            } else {
                ((BicycleInfo) this.activity.problemList.get(i)).setEnabled(false);
            }
        }
        // Without this notify, the list would keep drawing the old enabled flags while
        // selectedProblem has already changed.
        this.activity.problemAdapter.notifyDataSetChanged();
    }
}
