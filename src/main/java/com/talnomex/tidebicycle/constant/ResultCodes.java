package com.talnomex.tidebicycle.constant;

import android.app.Activity;

/**
 * RESULT_FIRST_USER is the first result code free for the app's own use, clear of RESULT_OK and
 * RESULT_CANCELED.
 */
public class ResultCodes {
	/** The result of a screen closed by logging out. */
	public static final int LOGOUT = Activity.RESULT_FIRST_USER;
}
