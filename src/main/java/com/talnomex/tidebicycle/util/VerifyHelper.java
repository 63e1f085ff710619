package com.talnomex.tidebicycle.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of an activity: after each layout it compares the window's visible
 * frame with the whole window, and a covered part taller than a quarter of it is the keyboard.
 */
public class VerifyHelper implements ViewTreeObserver.OnGlobalLayoutListener {
	private final View root;
	private KeyboardListener listener;
	private boolean keyboardShown;

	public VerifyHelper(Activity activity) {
		// The decor view spans the whole window, so its height is the window's.
		root = activity.getWindow().getDecorView();
	}

	public void start() {
		root.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public void stop() {
		// Call before the activity goes away, or the listener stays registered on its view tree.
		root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}

	public void setListener(KeyboardListener listener) {
		this.listener = listener;
	}

	@Override
	public void onGlobalLayout() {
		Rect frame = new Rect();
		root.getWindowVisibleDisplayFrame(frame);
		// For example, a 1920 px window with frame bottom 1100 is 820 px covered, over 480, so
		// shown.
		int height = root.getHeight() - frame.bottom;
		boolean shown = height > root.getHeight() / 4;
		// Only changes are reported. While no listener is set, the state is not updated either, so
		// the first layout afterwards reports the current state.
		if (listener != null && shown != keyboardShown) {
			keyboardShown = shown;
			if (shown) {
				listener.onKeyboardShown(height);
			} else {
				listener.onKeyboardHidden(height);
			}
		}
	}
}
