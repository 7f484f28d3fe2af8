/*
 * Keeps a selected flag for each adapter position.
 */
package com.misalia.android.ui.feedback.selection;

public interface SelectionStore {

    boolean isSelected(int position);

    void setSelected(int position, boolean selected);
}
