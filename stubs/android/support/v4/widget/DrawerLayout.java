// Stands in for support-v4's DrawerLayout (the r7 jar Maven serves has none) under its obfuscated member
// names: the first child is the content, every other child a drawer laid over it at its layout_gravity,
// shown when opened and gone when closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	private b listener;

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

	/** setDrawerShadow; no shadow is drawn here. */
	public void a(int resId, int gravity) {
	}

	/** openDrawer */
	public void h(View drawer) {
		drawer.setVisibility(VISIBLE);
		if (listener != null) {
			listener.a(drawer);
		}
	}

	/** closeDrawer */
	public void i(View drawer) {
		drawer.setVisibility(GONE);
		if (listener != null) {
			listener.b(drawer);
		}
	}

	/** isDrawerOpen */
	public boolean j(View drawer) {
		return drawer.getVisibility() == VISIBLE;
	}

	public void setDrawerListener(b listener) {
		this.listener = listener;
	}
}
