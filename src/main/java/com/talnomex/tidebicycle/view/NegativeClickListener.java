/*
 * Forwards a click on the radio-select dialog's negative button to the builder's DialogInterface
 * listener with BUTTON_NEGATIVE; it does not dismiss the dialog itself.
 */
package com.talnomex.tidebicycle.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    private final StyledDialog dialog;
    final RadioSelectDialogBuilder owner;

    NegativeClickListener(RadioSelectDialogBuilder radioSelectDialogBuilder, StyledDialog dialog) {
        owner = radioSelectDialogBuilder;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {
        owner.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
