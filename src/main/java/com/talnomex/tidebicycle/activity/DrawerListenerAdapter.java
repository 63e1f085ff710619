/*
 * Implements DrawerLayout.DrawerListener with four empty callbacks, so attaching it adds no
 * behaviour to opening, closing, sliding or state changes.
 */
package com.talnomex.tidebicycle.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerListenerAdapter implements DrawerLayout.DrawerListener {

    final MainActivity activity;

    DrawerListenerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }
}
