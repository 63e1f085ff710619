/*
 * Collects a title, button texts and listeners and a rename listener, then build() inflates the
 * rename layout into a new SimpleDialog. build() reads the texts once, so the setters must come
 * before it; the attached RenameConfirmListener and RenameCancelListener read positiveListener,
 * negativeListener and renameListener from this builder at click time. On confirm the EditText's
 * content lands in inputText and goes to the rename listener.
 */
package com.talnomex.tidebicycle.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnomex.tidebicycle.R;

public class RenameDialogBuilder {
    /**
     * Written by RenameConfirmListener on each confirm; null before the first.
     */
    String inputText;

    private Context context;

    private String title;
    private String positiveText;
    DialogInterface.OnClickListener positiveListener;
    private String negativeText;
    DialogInterface.OnClickListener negativeListener;
    private String defaultText;

    OnRenameListener renameListener;

    public RenameDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a new dialog and new listeners bound to this builder.
     */
    public SimpleDialog build() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final SimpleDialog dialog = new SimpleDialog(context, R.style.Dialog);
        // A touch outside the dialog does not cancel it.
        dialog.setCanceledOnTouchOutside(false);
        View layout = inflater.inflate(R.layout.dialog_custom_rename, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ((TextView) layout.findViewById(R.id.tv_dcr_title)).setText(title);

        // 内容
        EditText input = (EditText) layout.findViewById(R.id.et_dcr_rename);

        // A null text hides the button; a text without a listener shows it with no click handler,
        // so the input is never read.
        if (positiveText != null) {
            ((TextView) layout.findViewById(R.id.tv_dcr_positive)).setText(positiveText);
            // The confirm listener gets the EditText itself and reads its text only when clicked.
            if (positiveListener != null) {
                ((TextView) layout.findViewById(R.id.tv_dcr_positive)).setOnClickListener(new RenameConfirmListener(this, dialog, input));
            }
        } else {
            layout.findViewById(R.id.tv_dcr_positive).setVisibility(View.GONE);
        }

        if (negativeText != null) {
            ((TextView) layout.findViewById(R.id.tv_dcr_negative)).setText(negativeText);
            if (negativeListener != null) {
                ((TextView) layout.findViewById(R.id.tv_dcr_negative)).setOnClickListener(new RenameCancelListener(this, dialog));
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

    public RenameDialogBuilder setRenameListener(OnRenameListener renameListener) {
        this.renameListener = renameListener;
        return this;
    }

    public RenameDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Text and listener are set together; passing null text hides the button at build().
     */
    public RenameDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener clickListener) {
        this.positiveText = text;
        this.positiveListener = clickListener;
        return this;
    }

    public RenameDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener clickListener) {
        this.negativeText = text;
        this.negativeListener = clickListener;
        return this;
    }
}
