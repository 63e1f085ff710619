/*
 * A plain Dialog with a theme; RenameDialogBuilder builds its rename dialog on it.
 */
package com.talnomex.tidebicycle.view;

import android.app.Dialog;
import android.content.Context;

public class SimpleDialog extends Dialog {

    public SimpleDialog(Context context, int theme) {
        super(context, theme);
    }

}
