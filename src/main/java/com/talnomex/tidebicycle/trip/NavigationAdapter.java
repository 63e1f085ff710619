package com.talnomex.tidebicycle.trip;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The choices of the navigation dialog, one line each.
 */
public class NavigationAdapter extends ArrayAdapter<String> {

	public NavigationAdapter(Context context, List<String> items) {
		// simple_list_item_1 is a single TextView, so each string fills its row.
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
