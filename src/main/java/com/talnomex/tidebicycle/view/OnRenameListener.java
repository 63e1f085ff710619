/*
 * Receives the text typed into the rename dialog on each confirm.
 */
package com.talnomex.tidebicycle.view;

public interface OnRenameListener {
    public void onRenamed(String newName);
}
