/*
 * Builds the same row as the recharge list, but the time cell shows flag_time; SimpleAdapter
 * copies each value's text unchanged.
 */
package com.talnomex.tidebicycle.trip;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.talnomex.tidebicycle.R;

import java.util.List;
import java.util.Map;

/**
 * Refunds: way, price, the formatted flag_time and status.
 */
public class RefundRecordAdapter extends SimpleAdapter {

	public RefundRecordAdapter(Context context, List<Map<String, String>> items) {
		// Keys and views pair by index, so flag_time fills tv_ir_time.
		super(context, items, R.layout.item_record, new String[] { "way", "price", "flag_time", "status" },
				new int[] { R.id.tv_ir_title, R.id.tv_ir_price, R.id.tv_ir_time, R.id.tv_ir_status });
	}
}
