/*
 * Collects a title, button texts and listeners and a select listener, then build() inflates the
 * radio-select layout into a new StyledDialog. build() reads the texts once, so the setters must
 * run before it; the listener classes it attaches read positiveListener, negativeListener and
 * selectListener from this builder at click time. RadioCheckListener records the checked button in
 * selectedId and selectedRadio, which PositiveClickListener reads on confirm.
 */
package com.talnomex.tidebicycle.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talnomex.tidebicycle.R;

public class RadioSelectDialogBuilder {
    private Context context;

    private String title;
    private String positiveText;
    DialogInterface.OnClickListener positiveListener;
    private String negativeText;
    DialogInterface.OnClickListener negativeListener;
    private String defaultText;

    /**
     * These three fields are package-private so the listener classes can read and write them.
     */
    OnSelectListener selectListener;
    int selectedId;
    /**
     * Null until the user checks a button.
     */
    RadioButton selectedRadio;

    public RadioSelectDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a new dialog and new listeners bound to this builder.
     */
    public StyledDialog build() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final StyledDialog dialog = new StyledDialog(context, R.style.Dialog);
        // A touch outside the dialog does not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        View layout = inflater.inflate(R.layout.dialog_custom_radio_select, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ((TextView) layout.findViewById(R.id.tv_dcr_title)).setText(title);

        RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.rg_dcrs_sex);
        // Registered before any check, so a confirm with nothing checked sends no selection.
        radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this, layout));
        // A null text hides the button; a text without a listener shows it with no click handler.
        if (positiveText != null) {
            ((TextView) layout.findViewById(R.id.tv_dcr_positive)).setText(positiveText);
            if (positiveListener != null) {
                ((TextView) layout.findViewById(R.id.tv_dcr_positive)).setOnClickListener(new PositiveClickListener(this, dialog));
            }
        } else {
            layout.findViewById(R.id.tv_dcr_positive).setVisibility(View.GONE);
        }

        if (negativeText != null) {
            ((TextView) layout.findViewById(R.id.tv_dcr_negative)).setText(negativeText);
            if (negativeListener != null) {
                ((TextView) layout.findViewById(R.id.tv_dcr_negative)).setOnClickListener(new NegativeClickListener(this, dialog));
            }
        } else {
            layout.findViewById(R.id.tv_dcr_negative).setVisibility(View.GONE);
        }

        if (defaultText != null) {
            ((EditText) layout.findViewById(R.id.et_dcr_rename)).setText(defaultText);
        }
        dialog.setContentView(layout);
        return dialog;
    }

    public RadioSelectDialogBuilder setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public RadioSelectDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Text and listener are set together; passing null text hides the button at build().
     */
    public RadioSelectDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener clickListener) {
        this.positiveText = text;
        this.positiveListener = clickListener;
        return this;
    }

    public RadioSelectDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener clickListener) {
        this.negativeText = text;
        this.negativeListener = clickListener;
        return this;
    }
}
