// Stands in for xUtils 2's HttpException: why a download failed.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}
}
