package com.talnomex.net;

import static org.junit.Assert.assertEquals;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientSignTest {
	/**
	 * As in TrendApi: the base keys of the client's header, then each request key, sorted, joined
	 * as k=v&, the manifest's secret appended, MD5 as lower-case hex.
	 */
	@Test
	public void signHashesSortedKeysAndSecret() {
		// Runs first so that the shared params map holds the base keys the expected hash includes;
		// the request keys below are added to that same sorted map.
		ApiClient.buildHttpClient();
		TreeMap<String, String> treeMap = ApiClient.params;
		treeMap.put("time_stamp", "1500000000000");
		treeMap.put("mobile", "13800000000");
		treeMap.put("code", "1234");
		// md5("api_version=1.0.0&app_key=100001&app_version=1.0&code=1234&device_id=&mobile=13800000000"
		// + "&os_type=2&time_stamp=1500000000000&secret=tide-secret"); the host has no ANDROID_ID
		assertEquals("559b4cb192a707d516929aed081ed82b", ApiClient.sign(treeMap));
	}
}
