/*
 * Makes the tapped row the single selected problem on the repair screen. It enables that row's
 * BicycleInfo, disables every other one and records the chosen problem number in selectedProblem.
 * It then refreshes problemAdapter so the list redraws.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnomex.tidebicycle.bean.BicycleInfo;

class RepairItemClickListener implements AdapterView.OnItemClickListener {
    final IntellectRepairActivity activity;

    RepairItemClickListener(final IntellectRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // A position outside the list enables nothing and leaves selectedProblem as it was, while
        // still disabling every row.
        for (int i = 0; i < this.activity.problems.size(); ++i) {
            if (position == i) {
                ((BicycleInfo) this.activity.problems.get(i)).setEnabled(true);
                // The problem number is the position plus one as a string, so position 2 gives
                // "3"; rows past position 7 become enabled but leave selectedProblem unchanged.
                switch (i) {
                    case 0: {
                        this.activity.selectedProblem = "1";
                        break;
                    }
                    case 1: {
                        this.activity.selectedProblem = "2";
                        break;
                    }
                    case 2: {
                        this.activity.selectedProblem = "3";
                        break;
                    }
                    case 3: {
                        this.activity.selectedProblem = "4";
                        break;
                    }
                    case 4: {
                        this.activity.selectedProblem = "5";
                        break;
                    }
                    case 5: {
                        this.activity.selectedProblem = "6";
                        break;
                    }
                    case 6: {
                        this.activity.selectedProblem = "7";
                        break;
                    }
                    case 7: {
                        this.activity.selectedProblem = "8";
                        break;
                    }
                }
            } else {
                ((BicycleInfo) this.activity.problems.get(i)).setEnabled(false);
            }
        }
        // Without this refresh the enabled flags change but the visible rows keep their old look.
        this.activity.problemAdapter.notifyDataSetChanged();
    }
}
