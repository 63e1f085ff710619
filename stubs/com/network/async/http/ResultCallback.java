// Stands in for the app-private callback type of an unpublished HTTP wrapper; only a type that q handlers fill.
package com.network.async.http;

public interface ResultCallback extends com.d.a.a.h {
}
