/*
 * Handles the rename dialog's positive button by calling the builder's listener first and then
 * passing the typed text on.
 */
package com.talnomex.tidebicycle.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class RenameConfirmListener implements View.OnClickListener {
    private final SimpleDialog dialog;
    private final EditText input;
    final RenameDialogBuilder owner;

    RenameConfirmListener(RenameDialogBuilder renameDialogBuilder, SimpleDialog dialog, EditText input) {
        owner = renameDialogBuilder;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        owner.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        // The text is stored in the builder's inputText, overwritten on each confirm, then given
        // to the rename listener if one is set.
        owner.inputText = input.getEditableText().toString();
        if (owner.renameListener != null) {
            owner.renameListener.onRenamed(owner.inputText);
        }
    }
}
