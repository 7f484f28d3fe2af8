/*
 * Keeps an independent checked flag for each position in a ParcelableSparseBooleanArray and stores
 * the whole array in a Bundle under one key.
 */
package com.misalia.android.feedback.list;

import android.os.Bundle;

public class MultiChoiceMode implements ChoiceMode {

    private static final String STATE_CHECK_STATES = "checkStates";

    private ParcelableSparseBooleanArray checkStates = new ParcelableSparseBooleanArray();

    @Override
    public void setChecked(final int position, final boolean isSelected) {
        checkStates.put(position, isSelected);
    }

    @Override
    public boolean isChecked(final int position) {
        // A position that was never set reads as false.
        return checkStates.get(position, false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putParcelable(STATE_CHECK_STATES, checkStates);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Replaces the whole array with the saved one, so the bundle must come from
        // onSaveInstanceState.
        checkStates = savedInstanceState.getParcelable(STATE_CHECK_STATES);
    }

}
