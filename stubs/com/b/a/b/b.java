// Stands in for xUtils 2's HttpException under its obfuscated name: why a download failed.
package com.b.a.b;

public class b extends Exception {
	public b(String message) {
		super(message);
	}
}
