// Stands in for xUtils 2's ResponseInfo: a finished download, handed to RequestCallBack.onSuccess; the
// code reads nothing from it.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
}
