/*
 * Shows a layout, inflated once in the constructor, as a dialog window that spans the display's
 * width and sits at the top or bottom edge. Each show call builds a new Dialog around the same
 * inflated view, and dismiss closes only the dialog shown most recently.
 */
package com.g.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class CustomDialog {

	private Dialog dialog;
	private View view;
	private int theme;
	private Context context;
	private int animationStyle;
	private boolean gravityTop=false;

	/**
	 * A theme of 0 later selects the Dialog's default theme instead of a given style.
	 */
	public CustomDialog(Context context, int theme,int layoutResId) {
		this.theme = theme;
		this.context = context;
		view = View.inflate(context, layoutResId, null);
	}

	public View getView(){
		return view;
	}
	
	public void setAnimationStyle(int animationStyle) {
		this.animationStyle = animationStyle;
	}

	public void show(boolean cancelable) {
		// A new Dialog is built on every call, so an earlier one stays referenced nowhere here and
		// dismiss cannot reach it.
		if (theme == 0) {
			dialog = new Dialog(context);
		} else {
			dialog = new Dialog(context, theme);
		}
		dialog.setCanceledOnTouchOutside(cancelable);
		// The no-title feature must be requested before setContentView adds content, or Android
		// throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The view is reused, so it leaves the earlier dialog before it joins this one.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		Display display = window.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		// full screen width
		params.width = display.getWidth();
		if(gravityTop){
			params.gravity = Gravity.TOP;
		}else{
			params.gravity = Gravity.BOTTOM;
		}
		// Zero keeps the theme's own window animations.
		if (animationStyle != 0) {
			window.setWindowAnimations(animationStyle);
		}
		window.setAttributes(params);
		dialog.show();
	}
	
	public void dismiss(){
		// Calling dismiss before any show does nothing.
		if(dialog!=null)
			dialog.dismiss();
	}
	

}
