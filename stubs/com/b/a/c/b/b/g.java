// Stands in for xUtils 2's MultipartEntity under its obfuscated name; a(name, body) is addPart.
package com.b.a.c.b.b;

import org.apache.http.entity.mime.content.ContentBody;

public class g extends com.lidroid.xutils.http.client.multipart.MultipartEntity {
	public void a(String name, ContentBody body) {
		addPart(name, body);
	}
}
