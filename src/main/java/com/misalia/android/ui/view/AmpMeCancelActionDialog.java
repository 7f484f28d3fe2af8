/*
 * A non-cancelable dialog that shows a message and an optional image button, and reports each show
 * and close to analytics under its event name. The layout is inflated and bound the first time
 * show runs, so the views exist only after the first show. With both a timeout and a button, the
 * text and button start hidden and transparent, and a scheduled task shows them on the main thread
 * after the delay. Without a timeout they appear at once. dismissWithResult is the close path that
 * stops the pending task and records the result.
 */
package com.misalia.android.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.ui.util.ViewAnimations;
import com.misalia.ui.buttonwithimage.ButtonWithImage;
import com.dralanor.scratch.core.timer.CancellableTask;

import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.analytics.PromptResult;
import app.async.Option;

public class AmpMeCancelActionDialog extends Dialog {
    private final int messageResId;
    /**
     * 0 means no button: the button stays gone and no timer is scheduled.
     */
    private final int buttonImageResId;
    /**
     * 0 shows the views at once. Any other value hides them at show and, when a button is set,
     * reveals them after that many milliseconds.
     */
    private final long timeoutMillis;
    private final String eventName;
    @BindView(R.id.btnImage)
    ButtonWithImage buttonWithImage;
    @BindView(R.id.tvText)
    TextView tvText;
    /**
     * Prevents the layout from being inflated and bound again when the dialog is shown more than
     * once.
     */
    private boolean contentInflated = false;
    /**
     * Only stored until show, because the button view does not exist before the first inflation.
     */
    private Option<View.OnClickListener> buttonClickListener = Option.none();
    private CancellableTask countdownTimer = null;

    /**
     * Message-only variant with no button and no timeout, so the text appears immediately.
     */
    public AmpMeCancelActionDialog(@NonNull Context context, int messageResId, String eventName) {
        super(context);

        this.messageResId = messageResId;
        this.buttonImageResId = 0;
        this.eventName = eventName;
        this.timeoutMillis = 0L;

        // A window feature must be requested before content is added, which is why this runs in
        // the constructor and not in show.
        if (getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public AmpMeCancelActionDialog(@NonNull Context context,
                                   int messageResId,
                                   int buttonImageResId,
                                   String eventName,
                                   long timeoutMillis) {
        super(context);

        this.messageResId = messageResId;
        this.buttonImageResId = buttonImageResId;
        this.eventName = eventName;
        this.timeoutMillis = timeoutMillis;

        if (getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Runs when the countdown fires and shows both views.
     */
    private void clearViews() {
        ViewAnimations.show(tvText);
        ViewAnimations.show(buttonWithImage);
    }

    private void bindButtonClick(final View.OnClickListener listener) {
        buttonWithImage.setOnClickListener(listener);
    }

    /**
     * The scheduled task calls this method, which moves the view work onto the main thread.
     */
    private void clearViewsOnMainThread() {
        AmpApplication.runOnMainThread(this::clearViews);
    }

    /**
     * Only stored here; show attaches it to the button each time it runs.
     */
    public void setButtonClickListener(final View.OnClickListener listener) {
        buttonClickListener = Option.some(listener);
    }

    /**
     * Dismisses, cancels any pending reveal so it cannot fire on a closed dialog, then reports the
     * result. dismiss is not overridden, so calling it skips the cancel and the report.
     */
    public void dismissWithResult(PromptResult promptResult) {
        super.dismiss();

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        AnalyticsReporter.getInstance().reportDialogClose(eventName, promptResult);
    }

    @Override
    public void show() {
        super.show();

        // Inflation happens after super.show and only on the first call; later shows reuse the
        // bound views.
        if (!contentInflated) {
            contentInflated = true;
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setContentView(2131493140);
            ButterKnife.bind(this);
        }

        tvText.setText(messageResId);

        if (timeoutMillis == 0) {
            tvText.setVisibility(View.VISIBLE);
        } else {
            // Alpha is zeroed so the view stays fully transparent until it is revealed.
            tvText.setAlpha(0.0f);
            tvText.setVisibility(View.GONE);
        }

        if (buttonImageResId != 0) {
            if (timeoutMillis == 0) {
                buttonWithImage.setVisibility(View.VISIBLE);
            } else {
                buttonWithImage.setAlpha(0.0f);
                buttonWithImage.setVisibility(View.GONE);
            }

            buttonWithImage.setTextFormatted(buttonImageResId);
        } else {
            buttonWithImage.setVisibility(View.GONE);
        }

        buttonClickListener.forEach(this::bindButtonClick);

        // A timer left from an earlier show is cancelled, so at most one reveal is pending.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        // A reveal needs both a timeout and a button. createPartyLoadingTimeout has 5000 ms and a
        // cancel button, so it schedules one; createConnectionHostLost has 0, so everything
        // appears at once.
        if ((timeoutMillis != 0L) && (buttonImageResId != 0)) {
            countdownTimer = SharedContainerHolder
                    .sharedContainer()
                    .getInstance(CancellableTask.TaskScheduler.class)
                    .createTask();

            countdownTimer.schedule(this::clearViewsOnMainThread, timeoutMillis);
        }

        AnalyticsReporter.getInstance().reportDialogShow(eventName);
    }

    /**
     * Preset dialogs: the first two show only a message, the rest carry a button, and the two with
     * 5000 ms delay their views.
     */
    public static class AmpMeCancelActionDialogFactory {
        public static AmpMeCancelActionDialog createMaintenance(@NonNull Context context) {
            return new AmpMeCancelActionDialog(
                    context,
                    R.string.maintenance_body,
                    "maintenance");
        }

        public static AmpMeCancelActionDialog createOfflineBlocked(@NonNull Context context) {
            return new AmpMeCancelActionDialog(
                    context,
                    R.string.offline_mode_blocked,
                    "offline_blocked");
        }

        public static AmpMeCancelActionDialog createPartyLoadingTimeout(@NonNull Context context) {
            return new AmpMeCancelActionDialog(
                    context,
                    R.string.taking_too_long,
                    R.string.btn_cancel,
                    "party_loading_taking_too_long",
                    5000L
            );
        }

        public static AmpMeCancelActionDialog createConnectionHostLost(@NonNull Context context) {
            return new AmpMeCancelActionDialog(
                    context,
                    R.string.lost_connection_message,
                    R.string.leave_the_party,
                    "connection_host_lost",
                    0L
            );
        }

        public static AmpMeCancelActionDialog createFetchingPremium(@NonNull Context context) {
            return new AmpMeCancelActionDialog(
                    context,
                    R.string.taking_too_long,
                    R.string.btn_cancel,
                    "fetching_premium_loading",
                    5000L
            );
        }
    }
}
