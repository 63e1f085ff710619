// Stands in for xUtils 2's FileBody under its obfuscated name.
package com.b.a.c.b.b.a;

import java.io.File;

public class d extends com.lidroid.xutils.http.client.multipart.content.FileBody {
	public d(File file) {
		super(file);
	}
}
