/*
 * ArrayAdapter of DrawerItem rows built on item_drawer. The base class inflates or recycles each
 * row and puts the item's toString in tv_id_name. getView then overwrites the icon and both texts
 * from the item's map, using nickname and phone for the header type and itemname and money for the
 * others.
 */
package com.talnomex.tidebicycle.trip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnomex.tidebicycle.R;

import java.util.List;

/**
 * The side drawer: the header row shows nickname and phone, a menu row its icon, name and money.
 */
public class DrawerMenuAdapter extends ArrayAdapter<DrawerItem> {

	public DrawerMenuAdapter(Context context, List<DrawerItem> items) {
		// tv_id_name is the text view the base fills, and getView replaces that text straight
		// away.
		super(context, R.layout.item_drawer, R.id.tv_id_name, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		DrawerItem item = getItem(position);
		boolean header = item.type == 0;
		// A missing image sets resource 0, which clears the icon, so a recycled row does not keep
		// another row's picture.
		Integer image = (Integer) item.data.get("image");
		((ImageView) view.findViewById(R.id.iv_id_icon)).setImageResource(image == null ? 0 : image);
		((TextView) view.findViewById(R.id.tv_id_name)).setText((String) item.data.get(header ? "nickname" : "itemname"));
		((TextView) view.findViewById(R.id.tv_id_extra)).setText((String) item.data.get(header ? "phone" : "money"));
		return view;
	}
}
