/*
 * Ends a wallet pull-to-refresh with the outcome WalletResponseHandler posts. what 0 marks success
 * and what 3 marks failure, and other values are ignored.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;

class WalletRefreshHandler extends Handler {
    final WalletRefreshListener listener;
    private final PullToRefreshLayout layout;

    WalletRefreshHandler(WalletRefreshListener listener,
                         PullToRefreshLayout layout) {
        this.listener = listener;
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                layout.refreshFinish(PullToRefreshLayout.SUCCEED);
                break;

            case 3:
                layout.refreshFinish(PullToRefreshLayout.FAIL);
                break;
        }
    }
}
