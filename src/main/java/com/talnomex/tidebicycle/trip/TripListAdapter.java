/*
 * Lists trips in item_record rows. SimpleAdapter binds number, price and create_time, and
 * setViewText turns only the time cell's epoch-second text into a date. getView gives each row a
 * click that reads its map by position and starts TripDetailActivity. The items list is kept
 * because that click needs id, a key no view shows.
 */
package com.talnomex.tidebicycle.trip;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.activity.TripDetailActivity;
import com.talnomex.tidebicycle.util.DistanceFormatter;

import java.util.List;
import java.util.Map;

/**
 * Trips with number, price and create_time (epoch seconds, shown formatted). A row opens the
 * trip's detail with its id and formatted create_time.
 */
public class TripListAdapter extends SimpleAdapter {
	private final Context context;
	private final List<Map<String, Object>> items;

	public TripListAdapter(Context context, List<Map<String, Object>> items) {
		super(context, items, R.layout.item_record, new String[] { "number", "price", "create_time" },
				new int[] { R.id.tv_ir_title, R.id.tv_ir_price, R.id.tv_ir_time });
		this.context = context;
		this.items = items;
	}

	@Override
	public void setViewText(TextView view, String text) {
		// DistanceFormatter parses the text as a long, so a create_time that is not a whole number
		// throws while the row is bound.
		super.setViewText(view, view.getId() == R.id.tv_ir_time ? DistanceFormatter.format(text) : text);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// A new listener is set on every bind, so a recycled row opens the trip now at its
		// position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> trip = items.get(position);
				context.startActivity(new Intent(context, TripDetailActivity.class)
						.putExtra("id", (String) trip.get("id"))
						.putExtra("create_time", DistanceFormatter.format((String) trip.get("create_time"))));
			}
		});
		return view;
	}
}
