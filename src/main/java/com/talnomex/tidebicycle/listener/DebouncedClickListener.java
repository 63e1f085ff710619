/*
 * Passes a click to onSingleClick only if more than 1000 ms have passed since the last click let
 * through; other clicks are dropped.
 */
package com.talnomex.tidebicycle.listener;

import android.view.View;

import java.util.Calendar;

public abstract class DebouncedClickListener implements View.OnClickListener {
	final int intervalMillis = 1000;

	private long lastClickTime = 0;

	protected abstract void onSingleClick(View v);

	@Override
	public void onClick(View v) {
		final long curClickTime = Calendar.getInstance().getTimeInMillis();
		// The test is strictly greater, so a click exactly 1000 ms later is dropped, while the
		// initial lastClickTime of 0 lets the first click through.
		if ((curClickTime - lastClickTime) > intervalMillis) {
			lastClickTime = curClickTime;
			onSingleClick(v);
		}
	}
}
