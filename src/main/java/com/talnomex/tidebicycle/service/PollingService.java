/*
 * Holds one TextUpdateListener set through setListener, replacing any earlier one.
 */
package com.talnomex.tidebicycle.service;

/**
 * 骑行界面登记的文字接收者；轮询本身由各界面的轮询线程完成
 */
public class PollingService {

	private TextUpdateListener listener;

	public void setListener(TextUpdateListener listener) {
		this.listener = listener;
	}
}
