/*
 * Used by MoneyBackRecordRefreshListener.onRefresh, which builds one per pull and posts it message
 * 0 with no delay; no records are requested, so the list stays as it was.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;

/**
 * Ends a pull-to-refresh gesture with SUCCEED whatever message it receives.
 */
class RefreshFinishHandler extends Handler {

	final MoneyBackRecordRefreshListener refreshListener;

	private final PullToRefreshLayout layout;

	RefreshFinishHandler(MoneyBackRecordRefreshListener refreshListener, PullToRefreshLayout layout) {
		this.refreshListener = refreshListener;
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		layout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

}
