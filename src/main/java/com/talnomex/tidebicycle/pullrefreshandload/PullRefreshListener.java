package com.talnomex.tidebicycle.pullrefreshandload;

/**
 * Another name of PullToRefreshLayout.OnRefreshListener.
 */
public interface PullRefreshListener extends PullToRefreshLayout.OnRefreshListener {
}
