package com.talnomex.tidebicycle.trip;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talnomex.tidebicycle.R;
import com.talnomex.tidebicycle.bean.BicycleInfo;

import java.util.List;

/**
 * A grid of choices, repair problems or recharge amounts: each cell shows the name, highlighted
 * while the item is enabled.
 */
public class ProblemAdapter extends ArrayAdapter<BicycleInfo> {

	public ProblemAdapter(Context context, List<BicycleInfo> items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// Replaces the toString that super.getView wrote.
		view.setText(getItem(position).getName());
		// Both branches set a background, so a recycled cell never keeps another item's highlight.
		view.setBackgroundColor(getItem(position).isEnabled() ? getContext().getResources().getColor(R.color.green)
				: Color.TRANSPARENT);
		return view;
	}
}
