// Stands in for IWXAPI of the legacy WeChat SDK (com.tencent.mm.sdk). Billing: there is no WeChat here,
// so registering fails and no request is sent, so nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class IWXAPI {
	IWXAPI() {
	}

	public boolean registerApp(String appId) {
		return false;
	}

	public boolean sendReq(BaseReq req) {
		return false;
	}
}
