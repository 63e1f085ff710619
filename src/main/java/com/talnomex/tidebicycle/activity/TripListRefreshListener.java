/*
 * Connects the trip list's pull gestures to TripActivity. A refresh is closed at once through
 * RefreshCompleteHandler. Load-more installs a LoadMoreResultHandler on the activity, advances
 * currentPage and requests that page.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;

import com.talnomex.tidebicycle.pullrefreshandload.PullRefreshListener;
import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;

public class TripListRefreshListener implements PullRefreshListener {
    final TripActivity activity;

    public TripListRefreshListener(TripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        Handler handler = new RefreshCompleteHandler(this, pullToRefreshLayout);
        handler.sendEmptyMessageDelayed(0, 0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Installed before loadTrips, so TripListResponseHandler can signal this handler when the
        // page arrives.
        activity.handler = new LoadMoreResultHandler(this, pullToRefreshLayout);

        activity.currentPage++;
        activity.loadTrips(activity.currentPage);
    }
}
