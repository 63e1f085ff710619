// Stands in for Alipay's PayTask (Alipay SDK). Billing: there is no Alipay here, so every payment comes
// back unpaid (resultStatus "6001") unless a test's own call to answer() has set another status.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class PayTask {
	private static String resultStatus = "6001";

	/** For tests only: the resultStatus the next payments get ("9000" = paid). */
	public static void answer(String status) {
		resultStatus = status;
	}

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		return Collections.singletonMap("resultStatus", resultStatus);
	}
}
