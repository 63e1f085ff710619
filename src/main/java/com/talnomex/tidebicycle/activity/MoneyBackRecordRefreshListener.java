/*
 * Pull-gesture callbacks for the money-back record list: a refresh is ended at once through
 * RefreshFinishHandler, while a load-more asks the server for the next page of the current tab.
 */
package com.talnomex.tidebicycle.activity;

import com.talnomex.tidebicycle.pullrefreshandload.PullRefreshListener;
import com.talnomex.tidebicycle.pullrefreshandload.PullToRefreshLayout;

public class MoneyBackRecordRefreshListener implements PullRefreshListener {
	
	final MoneyBackRecordActivity activity;
	
	public MoneyBackRecordRefreshListener(MoneyBackRecordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(final PullToRefreshLayout layout) {
		// No request is made on refresh, so the rows already shown stay as they were.
		new RefreshFinishHandler(this, layout).sendEmptyMessageDelayed(0, 0);
	}
	@Override
	public void onLoadMore(PullToRefreshLayout layout) {
		// Installed before the request so MoneyBackRecordHandler's messages 1 and 3 reach this
		// layout.
		this.activity.handler = new LoadMoreHandler(this, layout);
		if (this.activity.isConsumeTab) {
			// The page number goes up before the request; LoadMoreHandler takes it back if the
			// request fails.
			this.activity.pageNum ++;
			this.activity.requestRecords("2", this.activity.pageNum);
		} else {
			this.activity.pageNum ++;
			this.activity.requestRecords("3", this.activity.pageNum);
		}
	}
}
