/*
 * Hashes the UTF-8 bytes of text with MD5 and returns the 16-byte digest as 32 lowercase hex
 * characters; any checked failure is rethrown as a RuntimeException.
 */
package com.talnomex.config.util;

import java.security.MessageDigest;

/**
 * 签名摘要：MD5，小写十六进制
 */
public class HashUtils {

	public static String hash(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Formatter treats a byte as unsigned for %x and pads to two digits, so -1 gives
				// "ff" and 10 gives "0a".
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
