package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;

class LoadMoreHandler2 extends Handler {
    final PullRefreshListener listener;
    private final PullToRefreshLayout pullToRefreshLayout;

    LoadMoreHandler2(PullRefreshListener pullRefreshListener, PullToRefreshLayout pullToRefreshLayout2) {
        this.listener = pullRefreshListener;
        this.pullToRefreshLayout = pullToRefreshLayout2;
    }

    @Override
    public void handleMessage(Message msg) {
        // pageCount must hold a numeric total, or Integer.valueOf throws. For example, with a total
        // of 45 and pageNo 3, 45 > 40 gives 0. With pageNo 4, 45 > 60 fails and gives 6.
        switch (msg.what) {
            case 1:
                // 20 records per page
                if (Integer.valueOf(this.listener.activity.pageCount).intValue() > (this.listener.activity.pageNo - 1) * 20) {
                    this.pullToRefreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                    return;
                } else {
                    this.pullToRefreshLayout.loadMoreFinish(6);
                    return;
                }
            default:
                return;
        }
    }
}
