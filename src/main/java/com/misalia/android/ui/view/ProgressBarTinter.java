package com.misalia.android.ui.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

public class ProgressBarTinter {
    public static void tintDefault(ProgressBar progressBar) {
        if (progressBar != null) {
            tint(progressBar, progressBar.getContext().getResources().getColor(2131034512));
        }
    }

    public static void tint(ProgressBar progressBar, int color) {
        applyTint(progressBar, color, true);
    }

    /**
     * mutate gives each drawable its own state, so the filter does not reach other views that
     * share it, and tint passes true. SRC_ATOP keeps the drawable's shape and replaces its color.
     * A null drawable is skipped.
     */
    public static void applyTint(ProgressBar progressBar, int color, boolean mutate) {
        if (progressBar == null) {
            return;
        }

        Drawable indeterminate = progressBar.getIndeterminateDrawable();
        Drawable progress = progressBar.getProgressDrawable();

        if (indeterminate != null) {
            if (mutate) {
                indeterminate = indeterminate.mutate();
            }
            indeterminate.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            progressBar.setIndeterminateDrawable(indeterminate);
        }

        if (progress != null) {
            if (mutate) {
                progress = progress.mutate();
            }
            progress.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            progressBar.setProgressDrawable(progress);
        }
    }
}
