/*
 * A base RecyclerView adapter that keeps which positions are checked in a ChoiceMode given at
 * construction and forwards checking, queries and state saving to it. Subclasses can read
 * isChecked while binding rows.
 */
package com.misalia.android.feedback.list;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ChoiceCapableAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final ChoiceMode choiceMode;

    /**
     * choiceMode must be non-null, because every method dereferences it without a check.
     */
    public ChoiceCapableAdapter(final ChoiceMode choiceMode) {
        this.choiceMode = choiceMode;
    }

    public void onChecked(final int position, final boolean isSelected) {
        choiceMode.setChecked(position, isSelected);
    }

    protected boolean isChecked(final int position) {
        return choiceMode.isChecked(position);
    }

    protected void onSaveInstanceState(final Bundle outState) {
        choiceMode.onSaveInstanceState(outState);
    }

    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        choiceMode.onRestoreInstanceState(savedInstanceState);
    }

}
