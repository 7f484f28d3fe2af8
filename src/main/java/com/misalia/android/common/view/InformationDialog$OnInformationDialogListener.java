/*
 * Receives the information dialog's close event; continueFlow reports whether OK was pressed.
 */
package com.misalia.android.common.view;

public interface InformationDialog$OnInformationDialogListener {
    void onDialogClose(boolean continueFlow);
}
