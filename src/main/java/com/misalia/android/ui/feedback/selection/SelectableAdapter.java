/*
 * Gives RecyclerView adapters per-position selection backed by a SelectionStore passed in at
 * construction; subclasses read and write it through the protected isSelected and setSelected, and
 * may override isSelected.
 */
package com.misalia.android.ui.feedback.selection;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final SelectionStore selection;

    public SelectableAdapter(SelectionStore selection) {
        this.selection = selection;
    }

    protected boolean isSelected(int position) {
        return selection.isSelected(position);
    }

    protected void setSelected(int position, boolean selected) {
        selection.setSelected(position, selected);
    }
}
