/*
 * Leaves the repair screen on click by calling RepairActivity.goToMain, with no upload.
 * ImageUploadTask3 calls the same method after a successful upload.
 */
package com.talnomex.tidebicycle.activity;

import android.view.View;

class RepairSubmitClickListener implements View.OnClickListener {
    final RepairActivity activity;

    RepairSubmitClickListener(RepairActivity repairActivity) {
        this.activity = repairActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.goToMain();
    }
}
