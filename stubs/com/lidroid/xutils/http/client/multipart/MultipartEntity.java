// Stands in for xUtils 2's MultipartEntity, handed on to httpmime's.
package com.lidroid.xutils.http.client.multipart;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {
}
