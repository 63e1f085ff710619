/*
 * Wraps the caller's listener for the alert dialog's negative button: each click runs it first,
 * then dismisses the owning builder's dialog.
 */
package com.talnomex.tidebicycle.view;

import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
    private final View.OnClickListener listener;
    final AlertDialogBuilder owner;

    NegativeButtonListener(AlertDialogBuilder alertDialogBuilder, View.OnClickListener clickListener) {
        owner = alertDialogBuilder;
        listener = clickListener;

    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
        owner.dialog.dismiss();
    }
}
