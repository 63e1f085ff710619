package com.talnomex.tidebicycle.trip;

import java.util.HashMap;

/**
 * A row of the side drawer: type 0 is the user header with nickname, phone and head, type 1 a menu
 * row with image (a drawable id), itemname and money.
 */
public class DrawerItem {
	final int type;
	/**
	 * A raw map read with casts, so each key must hold the type the adapter expects.
	 */
	final HashMap data;

	public DrawerItem(int type, HashMap data) {
		this.type = type;
		this.data = data;
	}
}
