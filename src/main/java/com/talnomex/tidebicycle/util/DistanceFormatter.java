package com.talnomex.tidebicycle.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Despite the name, formats a server time: epoch seconds as text, shown as date and time.
 */
public class DistanceFormatter {

	public static String format(String seconds) {
		// Seconds times 1000 give Date's milliseconds. null or non-numeric text throws
		// NumberFormatException. It uses the device's time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
				.format(new Date(Long.parseLong(seconds) * 1000L));
	}
}
