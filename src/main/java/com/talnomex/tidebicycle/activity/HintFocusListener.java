/*
 * On focus gain, stores the EditText's hint in its tag and shows the soft keyboard; the cast means
 * it works only on EditText views.
 */
package com.talnomex.tidebicycle.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HintFocusListener implements View.OnFocusChangeListener {
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		EditText editText = (EditText) view;
		if (hasFocus) {
			editText.setTag(editText.getHint().toString());
			((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
		} else {
			editText.getTag().toString();
		}
	}
}
