/*
 * A contract for tracking checked positions by index and carrying them across a Bundle save and
 * restore.
 */
package com.misalia.android.feedback.list;

import android.os.Bundle;

public interface ChoiceMode {

    void setChecked(final int position, final boolean isChecked);

    boolean isChecked(final int position);

    void onSaveInstanceState(final Bundle outState);

    void onRestoreInstanceState(final Bundle savedInstanceState);

}
