// Stands in for the obfuscated copy of loopj android-async-http's ResponseHandlerInterface.
package com.d.a.a;

import com.loopj.android.http.ResponseHandlerInterface;

public interface h extends ResponseHandlerInterface {
}
