/*
 * Ends a pull-to-refresh gesture. PullRefreshListener.onRefresh posts a zero-delay message here,
 * and handling that message reports success to the layout this handler was built with.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;

class RefreshDoneHandler extends Handler {
    final PullRefreshListener listener;
    private final PullToRefreshLayout pullToRefreshLayout;

    RefreshDoneHandler(PullRefreshListener pullRefreshListener, PullToRefreshLayout pullToRefreshLayout2) {
        this.listener = pullRefreshListener;
        this.pullToRefreshLayout = pullToRefreshLayout2;
    }

    /**
     * Ignores what and obj. Any message ends the refresh with SUCCEED.
     */
    @Override
    public void handleMessage(Message msg) {
        this.pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }
}
