/*
 * Wraps a MaterialDialog so a touch-down outside its custom view goes to a caller-supplied
 * listener instead of the default handling, and so show does nothing unless the owning activity
 * reports started. The Builder carries the activity and listener and applies two font resources.
 * At build time it moves a lone title into the content area, and the dialog constructor then tints
 * the dialog's progress bar.
 */
package com.misalia.android.ui.view;

import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.misalia.android.AmpApplication;
import com.misalia.android.ui.util.ViewHelper;
import com.misalia.android.ui.activity.StartedStateActivity;

public class SpeakersMaterialDialog extends MaterialDialog {
    private final StartedStateActivity activity;
    private final OutsideTouchListener outsideTouchListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final View view = getCustomView();
        // Without a custom view there is no bounds to test, so every touch gets the default
        // handling.
        if (view == null) {
            return super.dispatchTouchEvent(ev);
        }

        // Only the first event of a gesture is tested; later events of that gesture still reach
        // super.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (ViewHelper.isTouchOutside(ev, view)) {
                outsideTouchListener.onOutsideTouch();
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void show() {
        // Showing over a stopped activity is skipped silently, and a DialogException from
        // super.show is logged instead of thrown.
        if (!activity.isStarted()) {
            return;
        }

        try {
            super.show();
        } catch (MaterialDialog.DialogException e) {
            com.dralanor.scratch.logging.Logger.error("SpeakersMaterialDialog", e.getMessage());
        }
    }

    private SpeakersMaterialDialog(Builder builder, StartedStateActivity activity) {
        super(builder);
        this.activity = activity;
        ProgressBarTinter.tintDefault(progressBar);
        this.outsideTouchListener = builder.outsideTouchListener;
    }

    public static class Builder extends MaterialDialog.Builder {
        private final StartedStateActivity activity;
        private final OutsideTouchListener outsideTouchListener;

        public Builder(final StartedStateActivity activity, final OutsideTouchListener outsideTouchListener) {
            super(activity);
            this.activity = activity;
            this.outsideTouchListener = outsideTouchListener;

            AmpApplication.getAppComponent()
                    .injectSpeakersDialogBuilder(this);

            typeface(androidx.core.content.res.ResourcesCompat.getFont(context, 2131230725),
                    androidx.core.content.res.ResourcesCompat.getFont(context, 2131230723));
        }

        @Override
        public SpeakersMaterialDialog build() {
            // title moves into content and is cleared only when content is null or blank, title is
            // set, items is null or empty, and customView is null.
            if ((content == null || content.toString()
                    .trim()
                    .length() == 0) && title != null && ((items == null) || (items.length == 0)) && customView == null) {
                // E.g. a title "Remove speaker" with no content, items or custom view becomes the
                // body text and the dialog shows no title.
                content = title;
                title = null;
            }
            return new SpeakersMaterialDialog(this, activity);
        }
    }

    public interface OutsideTouchListener {
        void onOutsideTouch();
    }
}
