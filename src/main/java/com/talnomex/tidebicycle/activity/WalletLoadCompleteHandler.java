/*
 * Closes the wallet screen's load-more gesture as succeeded on any message; no data is requested.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;

class WalletLoadCompleteHandler extends Handler {
    final WalletRefreshListener listener;
    private final PullToRefreshLayout layout;

    WalletLoadCompleteHandler(WalletRefreshListener listener,
                              PullToRefreshLayout layout) {
        this.listener = listener;
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {

        layout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
