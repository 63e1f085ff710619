/*
 * Each click starts a new ImageUploadTask2 with the repair activity as both activity and context,
 * plus its current photoPath; the empty argument array only feeds a log line.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class UploadClickListener implements View.OnClickListener {
    final IntellectRepairActivity activity;

    UploadClickListener(final IntellectRepairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        new ImageUploadTask2(this.activity, this.activity, this.activity.photoPath).execute(new String[0]);
    }
}
