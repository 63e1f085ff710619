// Stands in for support-v4's DrawerLayout (the r7 jar Maven serves has none): the first child is the
// content, every other child a drawer laid over it at its layout_gravity, shown when opened and gone
// when closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	private DrawerListener listener;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(GONE);
		}
	}

	/** No shadow is drawn here. */
	public void setDrawerShadow(int resId, int gravity) {
	}

	/**
	 * Any view is accepted, unlike support-v4, which throws for a non-drawer view.
	 */
	public void openDrawer(View drawer) {
		drawer.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onDrawerOpened(drawer);
		}
	}

	public void closeDrawer(View drawer) {
		drawer.setVisibility(GONE);
		if (listener != null) {
			listener.onDrawerClosed(drawer);
		}
	}

	public boolean isDrawerOpen(View drawer) {
		return drawer.getVisibility() == VISIBLE;
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);

		void onDrawerStateChanged(int newState);
	}
}
