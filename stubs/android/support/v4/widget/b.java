// Stands in for support-v4's DrawerLayout.DrawerListener under its obfuscated name: a(View, float) is
// onDrawerSlide, a(View) onDrawerOpened, b(View) onDrawerClosed, a(int) onDrawerStateChanged.
package android.support.v4.widget;

import android.view.View;

public interface b {
	void a(View drawerView, float slideOffset);

	void a(View drawerView);

	void b(View drawerView);

	void a(int newState);
}
