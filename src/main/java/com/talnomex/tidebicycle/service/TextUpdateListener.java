/*
 * Declares one callback that gives a listener a piece of text to show.
 */
package com.talnomex.tidebicycle.service;

/**
 * 收到要显示的文字（在主线程调用）
 */
public interface TextUpdateListener {

	void showText(String text);
}
