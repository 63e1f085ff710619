package com.talnomex.tidebicycle.util;

import android.net.Uri;

/**
 * Builds the orderInfo that Alipay's PayTask takes from the ten values of the server's order
 * reply, read by position as the fields the server names appid, mch_id, nonce_str, prepay_id,
 * result_code, return_code, return_msg, sign, trade_type and timestamp. The sign is the server's;
 * nothing is signed here.
 */
public class SignUtils {
	private static final String[] KEYS = { "appid", "mch_id", "nonce_str", "prepay_id", "result_code",
			"return_code", "return_msg", "sign", "trade_type", "timestamp" };

	public static String sign(String... values) {
		StringBuilder orderInfo = new StringBuilder();
		// values must hold at least ten entries in KEYS order. Extras are ignored, and fewer throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < KEYS.length; i++) {
			// Only the values are percent-encoded; the keys are fixed and go in as they are.
			orderInfo.append(i == 0 ? "" : "&").append(KEYS[i]).append('=').append(Uri.encode(values[i]));
		}
		return orderInfo.toString();
	}
}
