/*
 * Finishes the given activity when a dialog button is clicked or the dialog is cancelled. As a
 * Runnable, it can also be posted to finish the activity later. Every path goes through run().
 */
package com.talnomex.tidebicycle.capture;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishListener implements DialogInterface.OnClickListener,
    DialogInterface.OnCancelListener, Runnable {

  private final Activity activityToFinish;

  public FinishListener(Activity activityToFinish) {
    this.activityToFinish = activityToFinish;
  }

  public void onCancel(DialogInterface dialogInterface) {
    run();
  }

  public void onClick(DialogInterface dialogInterface, int which) {
    run();
  }

  public void run() {
    activityToFinish.finish();
  }

}
