package com.talnomex.tidebicycle.util;

import java.util.Arrays;

/**
 * Hex text of the lock's key, password and notifications. The key is plain hex; the password is
 * padded with zero bytes to the 6 bytes the unlock command carries.
 */
public class HexUtil {

	public static byte[] hexToBytes(String hex) {
		// An odd length drops the last digit: "abc" gives one byte.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static String bytesToHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// %02x prints a negative byte unsigned, so -1 gives "ff".
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	public static byte[] hexToBytesPadded(String hex) {
		// "abcd" gives two bytes plus four zero bytes. Input longer than 6 bytes is kept whole.
		return Arrays.copyOf(hexToBytes(hex), Math.max(6, hex.length() / 2));
	}

	public static byte[] parseKey(String hex) {
		return hexToBytes(hex);
	}

	public static byte[] parsePassword(String hex) {
		return hexToBytesPadded(hex);
	}
}
