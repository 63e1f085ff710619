/*
 * A themed Dialog whose static themeTag holds the last confirmed radio label, shared by every
 * instance.
 */
package com.talnomex.tidebicycle.view;

import android.app.Dialog;
import android.content.Context;

public class StyledDialog extends Dialog {

    static String themeTag;

    public StyledDialog(Context context, int theme) {
        super(context, theme);
    }

}
