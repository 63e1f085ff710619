package com.talnomex.tidebicycle;

import static org.junit.Assert.assertEquals;

import com.talnomex.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HarnessTest {
	@Test
	public void applicationReadsItsManifest() {
		assertEquals("100001", AppConfig.getAppKey());
	}
}
