/*
 * A Dialog built straight from a layout resource and style, with its window sized to wrap its
 * content.
 */
package com.talnomex.tidebicycle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

public class WrapContentDialog extends Dialog {
    private boolean keepFocus = true;

    public WrapContentDialog(Context context, int layout, int style) {
        super(context, style);
        setContentView(layout);
        // Both window dimensions are set to WRAP_CONTENT on the attributes object the window
        // returns.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setKeepFocus(boolean keepFocus) {
        this.keepFocus = keepFocus;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses get Dialog's default handling.
        return super.onKeyDown(keyCode, event);
    }
}
