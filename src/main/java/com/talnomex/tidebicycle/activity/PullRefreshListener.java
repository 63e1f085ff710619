/*
 * Connects the pull-to-refresh layout to RechargeRecordActivity. A pull-down only ends the refresh
 * through RefreshDoneHandler and reloads nothing. A pull-up fetches the next page of whichever
 * record list is showing.
 */
package com.talnomex.tidebicycle.activity;

import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;

public class PullRefreshListener implements com.talnomex.tidebicycle.pullrefreshandload.OnRefreshListener {
    final RechargeRecordActivity activity;

    public PullRefreshListener(RechargeRecordActivity rechargeRecordActivity) {
        this.activity = rechargeRecordActivity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        new RefreshDoneHandler(this, pullToRefreshLayout).sendEmptyMessageDelayed(0, 0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The handler is installed before the request is made, so the response handler's message 1
        // reaches this LoadMoreHandler2 and ends the gesture on this layout.
        this.activity.handler = new LoadMoreHandler2(this, pullToRefreshLayout);
        RechargeRecordActivity rechargeRecordActivity;
        if (this.activity.showingConsume) {
            rechargeRecordActivity = this.activity;
            // pageNo is raised before the call, so when the current page is 1 the request asks for
            // page 2. The recharge branch below does the same.
            rechargeRecordActivity.pageNo = rechargeRecordActivity.pageNo + 1;
            this.activity.loadConsumeRecords(this.activity.pageNo);
            return;
        }
        rechargeRecordActivity = this.activity;
        rechargeRecordActivity.pageNo = rechargeRecordActivity.pageNo + 1;
        this.activity.loadRechargeRecords("1", this.activity.pageNo);
    }
}
