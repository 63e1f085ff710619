/*
 * Connects the wallet's pull gestures. A refresh installs a WalletRefreshHandler on the activity
 * and reloads the balance, and load-more is closed at once through WalletLoadCompleteHandler.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;

import com.talnomex.tidebicycle.pullrefreshandload.PullRefreshListener;
import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;

public class WalletRefreshListener implements PullRefreshListener {

    final WalletActivity activity;

    public WalletRefreshListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Installed before loadBalance, so WalletResponseHandler can report success or failure to
        // it.
        activity.handler = new WalletRefreshHandler(this, pullToRefreshLayout);
        activity.loadBalance();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        Handler handler = new WalletLoadCompleteHandler(this, pullToRefreshLayout);
        handler.sendEmptyMessageDelayed(0, 0);
    }
}
