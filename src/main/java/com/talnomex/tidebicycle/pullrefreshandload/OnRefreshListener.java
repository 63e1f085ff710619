package com.talnomex.tidebicycle.pullrefreshandload;

/**
 * Another name of PullToRefreshLayout.OnRefreshListener.
 */
public interface OnRefreshListener extends PullToRefreshLayout.OnRefreshListener {
}
