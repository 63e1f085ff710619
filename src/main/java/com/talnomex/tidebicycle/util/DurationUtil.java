package com.talnomex.tidebicycle.util;

/**
 * Elapsed time between two epoch-second strings, as HH:mm:ss.
 */
public class DurationUtil {

	public static String getDuration(String startSeconds, String endSeconds) {
		long seconds = Long.parseLong(endSeconds) - Long.parseLong(startSeconds);
		// For example, 3725 seconds gives 01:02:05. Hours are not capped at 24.
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
