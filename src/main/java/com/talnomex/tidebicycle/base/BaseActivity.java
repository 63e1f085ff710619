/*
 * Base screen for the app's activities. onCreate hands straight to the subclass's init. An
 * optional shared title bar sends its left button and right text taps through the single onClick
 * to the abstract onLeftClick and onRightClick hooks. Subclasses must set their layout before
 * calling initTitleBar.
 */
package com.talnomex.tidebicycle.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnomex.tidebicycle.R;

public abstract class BaseActivity extends FragmentActivity
        implements View.OnClickListener {

    protected ImageButton leftButton;
    protected TextView midText;
    protected TextView rightText;
    protected ImageView midEdit;
    protected View titleBar;

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void onRightClick();

    protected abstract void onLeftClick();

    /**
     * Call this only after the layout is set, because before then findViewById returns null,
     * titleBar stays null and no listeners are attached. When the bar is found, the mid edit icon
     * is hidden.
     */
    protected void initTitleBar() {
        this.titleBar = findViewById(R.id.title_bar);
        if (this.titleBar != null) {
            this.titleBar.setVisibility(View.VISIBLE);
            this.leftButton = ((ImageButton) findViewById(R.id.ib_left));
            this.midText = ((TextView) findViewById(R.id.tv_mid_text));
            this.rightText = ((TextView) findViewById(R.id.tv_right));
            this.midEdit = ((ImageView) findViewById(R.id.iv_mid_edit));
            this.midEdit.setVisibility(View.GONE);
            this.leftButton.setOnClickListener(this);
            this.rightText.setOnClickListener(this);
        }
    }

    public void onClick(View v) {
        // Clicks from any other view id fall through and are ignored.
        switch (v.getId()) {
            case R.id.ib_left:
                onLeftClick();
                break;
            case R.id.tv_right:
                onRightClick();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }
}
