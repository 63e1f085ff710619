/*
 * Ends a trip-list load-more gesture once TripListResponseHandler posts what 1 after appending a
 * page. It decides the result from the page count the server sent.
 */
package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;

class LoadMoreResultHandler extends Handler {
    final TripListRefreshListener listener;
    private final PullToRefreshLayout layout;

    LoadMoreResultHandler(TripListRefreshListener listener,
                          PullToRefreshLayout layout) {
        this.listener = listener;
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // pageCount must be an integer string, or Integer.valueOf throws. With currentPage
                // 3 the test is pageCount > 40, so a count of 40 or less takes the second branch.
                int pageCount = Integer.valueOf(listener.activity.pageCount).intValue();
                // 20 items per page
                if (pageCount > (listener.activity.currentPage - 1) * 20) {
                    layout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                } else {
                    layout.loadMoreFinish(6);
                }

                break;
        }
    }
}
