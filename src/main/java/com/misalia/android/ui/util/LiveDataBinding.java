package com.misalia.android.ui.util;

import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

/**
 * Keeps a view showing the latest value of a LiveData while the owner is active.
 */
public final class LiveDataBinding {

    private LiveDataBinding() {
    }

    /**
     * Shows the string resource the LiveData holds; a null value leaves the text as it is.
     */
    public static void bindText(LifecycleOwner owner, TextView view, LiveData<Integer> textRes) {
        textRes.observe(owner, res -> {
            if (res != null) {
                view.setText(res);
            }
        });
    }
}
