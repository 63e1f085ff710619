// Stands in for xUtils 2's StringBody, handed on to httpmime's; the text is sent as UTF-8.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {
	public StringBody(String text) throws UnsupportedEncodingException {
		super(text, StandardCharsets.UTF_8);
	}
}
