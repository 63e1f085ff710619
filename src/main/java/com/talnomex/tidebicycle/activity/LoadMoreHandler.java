package com.talnomex.tidebicycle.activity;

import android.os.Handler;
import android.os.Message;

import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;

/**
 * Ends a load-more gesture once the record handler sends message 1, or message 3 when the page
 * could not be loaded.
 */
class LoadMoreHandler extends Handler {
	
	final MoneyBackRecordRefreshListener refreshListener;

	private final PullToRefreshLayout layout;

	LoadMoreHandler(MoneyBackRecordRefreshListener refreshListener, PullToRefreshLayout layout) {
		this.refreshListener = refreshListener;
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 20 records per page: more remain while the count exceeds the pages loaded before
			int totalCount = Integer.valueOf(refreshListener.activity.totalCount).intValue();
			// For example, with 45 records and page 3 loaded, 45 > 40 leads to finishLoadMore(0);
			// once the count is at or under the threshold, result 6 is used.
			if (totalCount > (refreshListener.activity.pageNum - 1) * 20) {
				layout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
			} else {
				layout.loadMoreFinish(6);
			}
			break;
		case 3:
			// The page did not come, so the next load-more asks for it again; a first page stays 1.
			if (refreshListener.activity.pageNum > 1) {
				refreshListener.activity.pageNum--;
			}
			layout.loadMoreFinish(PullToRefreshLayout.FAIL);
			break;
		default:
			break;
		}
	}
}
