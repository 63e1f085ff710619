/*
 * Inflates every layout named in R.layout, read by reflection from its int fields, so any layout
 * that fails to inflate fails the test under its field name. A last check pins one view of the
 * repair layout.
 */
package com.talnomex.tidebicycle;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {
	@Test
	public void everyLayoutInflates() throws Exception {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		for (Field f : R.layout.class.getFields()) {
			try {
				// The parent gives the root its layout params, and false keeps the inflated views
				// from being added to it.
				inflater.inflate(f.getInt(null), parent, false);
			} catch (RuntimeException e) {
				throw new AssertionError(f.getName(), e);
			}
		}
		// IntellectRepairActivity looks this view up by its number, not by R.id
		assertTrue(inflater.inflate(R.layout.activity_intellect_repair, parent, false).findViewById(2131230821) instanceof TextView);
	}
}
