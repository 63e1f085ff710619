/*
 * Receives the label of the checked radio button on confirm.
 */
package com.talnomex.tidebicycle.view;

public interface OnSelectListener {
    public void onSelected(String choice);
}
