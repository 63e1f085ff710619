// Stands in for xUtils 2's StringBody under its obfuscated name.
package com.b.a.c.b.b.a;

import java.io.UnsupportedEncodingException;

public class e extends com.lidroid.xutils.http.client.multipart.content.StringBody {
	public e(String text) throws UnsupportedEncodingException {
		super(text);
	}
}
