/*
 * Forwards a click on the rename dialog's negative button to the builder's DialogInterface
 * listener with BUTTON_NEGATIVE, without dismissing the dialog or reading the input.
 */
package com.talnomex.tidebicycle.view;

import android.content.DialogInterface;
import android.view.View;

class RenameCancelListener implements View.OnClickListener {
    private final SimpleDialog dialog;
    final RenameDialogBuilder owner;

    RenameCancelListener(RenameDialogBuilder renameDialogBuilder, SimpleDialog dialog) {
        owner = renameDialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
