// Stands in for com.tencent.utils.Util, a small helper library.
package com.tencent.utils;

public final class Util {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
