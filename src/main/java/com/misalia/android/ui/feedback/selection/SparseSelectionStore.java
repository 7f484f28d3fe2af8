/*
 * Keeps selection flags in a sparse map keyed by position.
 */
package com.misalia.android.ui.feedback.selection;

public class SparseSelectionStore implements SelectionStore {

    private ParcelableSparseArray selections = new ParcelableSparseArray();

    @Override
    public boolean isSelected(int position) {
        // A position never set reads as false.
        return selections.get(position, false);
    }

    @Override
    public void setSelected(int position, boolean selected) {
        // Unselecting stores false rather than removing the key.
        selections.put(position, selected);
    }
}
