package com.talnomex.tidebicycle.util;

/**
 * Told by VerifyHelper when the soft keyboard appears or goes, with its height in pixels.
 */
public interface KeyboardListener {

	void onKeyboardShown(int height);

	/**
	 * height is the part still covered when hiding, at most a quarter of the window.
	 */
	void onKeyboardHidden(int height);
}
