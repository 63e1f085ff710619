/*
 * Starts a new ImageUploadTask3 on each click. The activity is passed as both owner and context,
 * along with its current photoPath. A null path uploads only the text fields.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class UploadClickListener2 implements View.OnClickListener {
    final RepairActivity activity;

    UploadClickListener2(RepairActivity repairActivity) {
        this.activity = repairActivity;
    }

    @Override
    public void onClick(View view) {
        new ImageUploadTask3(this.activity, this.activity, this.activity.photoPath).execute(new String[0]);
    }
}
