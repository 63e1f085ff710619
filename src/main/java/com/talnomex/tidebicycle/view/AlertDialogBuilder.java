/*
 * Builds a custom alert dialog from the dialog_select layout in three steps that must come in this
 * order: build() inflates the layout and hides every part, the setters fill in text and flag each
 * part as present, and show() unhides the flagged parts and displays the dialog. Button clicks
 * pass through PositiveButtonListener or NegativeButtonListener, which run the caller's listener
 * and then dismiss the shared dialog field.
 */
package com.talnomex.tidebicycle.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnomex.tidebicycle.R;

public class AlertDialogBuilder {
    private LinearLayout rootLayout;

    /**
     * Set by the setters and read only by setLayout; nothing clears them, so a part stays shown on
     * every later show().
     */
    private boolean hasTitle = false;
    private boolean hasMsg = false;
    private boolean hasPosBtn = false;
    private boolean hasNegBtn = false;

    private Context context;
    private Display display;

    private TextView txt_title;
    private TextView txt_msg;

    private Button btn_pos;
    private Button btn_neg;
    private ImageView img_line;

    /**
     * Package-private so the button listener classes can dismiss it; null until build() runs.
     */
    Dialog dialog;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Captured once here; build() reads its width to size the dialog.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Runs on show, after all setters. Each button that was set is shown; the divider only between
     * two.
     */
    private void setLayout() {
        if (hasTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (hasMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        if (hasPosBtn && hasNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            // With both buttons, positive takes the right-side background and negative the left; a
            // single button keeps the layout's own background.
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }
        if (hasPosBtn && !hasNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }
        if (!hasPosBtn && hasNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }
    }

    public AlertDialogBuilder build() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select, null);

        rootLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // Every part starts GONE so that setLayout only has to reveal what a setter flagged.
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Width is 85% of the display width, truncated to int: a 1080 px display gives 918 px;
        // height wraps the content.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialogBuilder setTitle(String title) {
        hasTitle = true;
        // Setters write straight into the views, so they need build() first; an empty string gets
        // a fixed default label instead.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public AlertDialogBuilder setPositiveButton(String positiveText, View.OnClickListener clickListener) {
        hasPosBtn = true;
        if ("".equals(positiveText)) {
            btn_pos.setText("确定");
        } else {
            btn_pos.setText(positiveText);
        }
        // The wrapper runs clickListener and then dismisses the dialog.
        btn_pos.setOnClickListener(new PositiveButtonListener(this, clickListener));
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        hasMsg = true;
        if ("".equals(message)) {
            txt_msg.setText("内容");
        } else {
            txt_msg.setText(message);
        }
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String negativeText, View.OnClickListener clickListener) {
        hasNegBtn = true;
        if ("".equals(negativeText)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(negativeText);
        }
        btn_neg.setOnClickListener(new NegativeButtonListener(this, clickListener));
        return this;
    }

    public void show() {
        setLayout();
        // Without build() the dialog is null and nothing is shown.
        if (dialog != null) dialog.show();
    }

}
