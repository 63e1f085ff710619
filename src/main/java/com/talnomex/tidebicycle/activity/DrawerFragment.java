package com.talnomex.tidebicycle.activity;

import android.support.v4.app.Fragment;

/**
 * Made for a drawer item with its position under "planet_number", but never attached.
 */
public class DrawerFragment extends Fragment {
}
