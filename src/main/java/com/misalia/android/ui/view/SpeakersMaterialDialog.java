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
        // With no view, touches follow normal dialog handling.
        final View view = h();
        if (view == null) {
            return super.dispatchTouchEvent(ev);
        }

        // Only the first press is checked. A press outside the view is reported to the listener
        // and consumed, so the dialog never receives it.
        if (androidx.core.i.k_2.c(ev) == MotionEvent.ACTION_DOWN) {
            if (ViewHelper.isTouchOutside(ev, view)) {
                outsideTouchListener.onOutsideTouch();
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void show() {
        // Not shown unless the activity is started. A DialogException from showing is logged
        // rather than thrown.
        if (!activity.isStarted()) {
            return;
        }

        try {
            super.show();
        } catch (MaterialDialog.DialogException e) {
            com.dralanor.scratch.c.v.c_2.c("SpeakersMaterialDialog", e.getMessage());
        }
    }

    private SpeakersMaterialDialog(Builder builder, StartedStateActivity activity) {
        super(builder);
        this.activity = activity;
        ProgressBarTinter.tintDefault(v);
        this.outsideTouchListener = builder.outsideTouchListener;
    }

    public static class Builder extends MaterialDialog.Builder {
        private final StartedStateActivity activity;
        private final OutsideTouchListener outsideTouchListener;

        public Builder(final StartedStateActivity activity, final OutsideTouchListener outsideTouchListener) {
            super(activity);
            this.activity = activity;
            this.outsideTouchListener = outsideTouchListener;

            // Injection runs before the builder is configured further.
            AmpApplication.getAppComponent()
                    .injectSpeakersDialogBuilder(this);

            e(androidx.core.a.d.f_2.c(a_4, 2131230725),
                    androidx.core.a.d.f_2.c(a_4, 2131230723));
        }

        @Override
        public SpeakersMaterialDialog build() {
            // b moves into k and is cleared only when k is null or blank, b is set, l is null or
            // empty, and p is null.
            if ((k == null || k.toString()
                    .trim()
                    .length() == 0) && b != null && ((l == null) || (l.length == 0)) && p == null) {
                k = b;
                b = null;
            }
            return new SpeakersMaterialDialog(this, activity);
        }
    }

    public interface OutsideTouchListener {
        void onOutsideTouch();
    }
}
