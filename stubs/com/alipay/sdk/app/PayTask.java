// Stands in for Alipay's PayTask (Alipay SDK). Billing: there is no Alipay here, so every payment comes
// back unpaid (resultStatus "6001").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		return Collections.singletonMap("resultStatus", "6001");
	}
}
