/*
 * Ends a pull-to-refresh on the trip list. Any message it receives marks the refresh as succeeded,
 * and no data is reloaded.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;

class RefreshCompleteHandler extends Handler {
    final TripListRefreshListener listener;
    private final PullToRefreshLayout layout;

    RefreshCompleteHandler(TripListRefreshListener listener,
                           PullToRefreshLayout layout) {
        this.listener = listener;
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {

        // 千万别忘了告诉控件刷新完毕了哦！
        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }
}
