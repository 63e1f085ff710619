package com.talnomex.tidebicycle.activity;

import android.view.View;

/**
 * Every drawer callback is empty, so drawer events cause no action here.
 */
class DrawerListenerAdapter implements android.support.v4.widget.b {

    final MainActivity activity;

    DrawerListenerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(View drawerView) {

    }

    @Override
    public void b(View drawerView) {

    }

    @Override
    public void a(int newState) {

    }

    @Override
    public void a(View drawerView, float slideOffset) {

    }
}
