/*
 * Handles the radio-select dialog's positive button: calls the builder's DialogInterface listener
 * with BUTTON_POSITIVE, then reports the checked radio's label.
 */
package com.talnomex.tidebicycle.view;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {
    private final StyledDialog dialog;
    final RadioSelectDialogBuilder owner;

    PositiveClickListener(RadioSelectDialogBuilder radioSelectDialogBuilder, StyledDialog dialog) {
        owner = radioSelectDialogBuilder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        // Skipped when no select listener is set or nothing has been checked yet.
        if (owner.selectListener != null && owner.selectedRadio != null) {
            // The label is kept in StyledDialog's static themeTag, so it outlives this dialog.
            StyledDialog.themeTag = owner.selectedRadio.getText().toString();
            owner.selectListener.onSelected(StyledDialog.themeTag);
        }
    }
}
