/*
 * Keeps the builder's selectedId and selectedRadio in step with the radio group's checked button.
 */
package com.talnomex.tidebicycle.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final View dialogView;
    final RadioSelectDialogBuilder owner;

    RadioCheckListener(RadioSelectDialogBuilder radioSelectDialogBuilder, View layout) {
        owner = radioSelectDialogBuilder;
        dialogView = layout;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current id rather than checkedId; the group reports -1 when no button
        // is checked.
        owner.selectedId = group.getCheckedRadioButtonId();
        owner.selectedRadio = (RadioButton) dialogView.findViewById(owner.selectedId);
    }
}
