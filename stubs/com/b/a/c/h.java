// Stands in for xUtils 2's ResponseInfo under its obfuscated name: a finished download, handed to
// RequestCallBack.a(h); the code reads nothing from it.
package com.b.a.c;

public class h {
}
