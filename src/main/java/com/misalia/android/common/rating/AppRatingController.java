/*
 * Drives two in-app prompts. The rate dialog appears on exactly the app-open count named by the
 * RateAppAtNthAppStart experiment and, once its showAsync callback runs, is suppressed for the
 * life of this controller. The thumbs up/down feedback dialog is gated by RatingPromptStore:
 * thumbs up opens a second dialog whose button opens the Play Store, and thumbs down opens the bug
 * report screen and stops the prompt for good. The showAsync callbacks of both feedback dialogs
 * set remind-later, and each feedback attempt records either a showing or a skipped count in the
 * store.
 */
package com.misalia.android.common.rating;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.misalia.android.R;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.navigation.ActivityLauncher;
import com.misalia.android.ui.activity.AmpBaseActivity;
import com.misalia.android.ui.feedback.ReportBugActivity;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.android.ui.view.v1.OverlayItem;
import com.misalia.android.ui.view.v1.OverlayQueue;
import com.misalia.shared.model.configuration.Experiments;
import com.misalia.shared.model.configuration.experiments.rating.RateAppAtNthAppStartExperiment;
import com.misalia.shared.model.configuration.experiments.rating.RateDialogType;
import com.dralanor.scratch.core.TimeUtils;
import app.analytics.AnalyticsReporter;
import app.tracking.ReactionType;
import app.configuration.ExperimentsProvider;

public class AppRatingController {
    private final Context appContext;

    private final AppSessionState activityHelper;

    private final Experiments experiments;

    private final RatingPromptStore promptStore;

    private boolean ratingDismissed;

    public AppRatingController(final Context context, SharedPreferences preferences, AppSessionState appSessionState) {
        // Keeps the application context, so the controller holds no activity; it is used only to
        // build the market intent.
        this.appContext = context.getApplicationContext();
        this.activityHelper = appSessionState;
        this.experiments = ExperimentsProvider.getInstance().getExperiments();

        // Both intervals are built from minDayCountFeedbackDialogInDays, so the show and remind
        // waits are equal; the store named "store" writes keys such as store_last_time_shown.
        long feedbackDialogAppShowIntervalInMilli = TimeUtils.daysToMillis(experiments.minDayCountFeedbackDialogInDays());
        long feedbackRemindIntervalInMilli = TimeUtils.daysToMillis(experiments.minDayCountFeedbackDialogInDays());

        promptStore = new RatingPromptStore(
                "store",
                feedbackDialogAppShowIntervalInMilli,
                feedbackRemindIntervalInMilli,
                preferences);
    }

    private OverlayDialog buildDialog(
            final AmpBaseActivity currentActivity,
            final String tag,
            int titleId) {
        OverlayDialog.Builder dialogBuilder = new OverlayDialog.Builder(currentActivity, tag);
        dialogBuilder.titleRes(titleId);
        dialogBuilder.icon(R.drawable.dialog_rate_peridot);
        dialogBuilder.positiveTextRes(R.string.dialog_rate_button);
        dialogBuilder.positiveListener((view) ->
                onRestartClick(currentActivity, view));
        // Button presses don't close the dialog, so it stays up after the store page is opened.
        dialogBuilder.autoDismissOnButtonClick(false);

        return dialogBuilder.build();
    }

    /**
     * Opens the Play Store page for this app's own package name; onRestartClick, the rate button's
     * listener, does nothing else.
     */
    private void restartApp(final AmpBaseActivity currentActivity) {
        currentActivity.openPlayStore(currentActivity.getPackageName());
    }

    private void onRestartClick(final AmpBaseActivity currentActivity, View view) {
        restartApp(currentActivity);
    }

    /**
     * Runs as the good-feedback dialog's showAsync callback; it sets remind-later rather than
     * stopping the prompt for good.
     */
    private void onGoodFeedbackConfirmed(OverlayItem dialog) {
        promptStore.remindLater();
        AnalyticsReporter.getInstance().reportPromptGiveFeedbackClose();
    }

    /**
     * Held in memory only, so a new controller can show the rate dialog again on the matching
     * count.
     */
    private void onRateDialogDismissed(OverlayItem overlayItem) {
        ratingDismissed = true;
    }

    private void onThumbsUpClick(
            final AmpBaseActivity currentActivity,
            final OverlayQueue overlayQueue,
            View view) {
        showGoodFeedbackDialog(currentActivity, overlayQueue);
        AnalyticsReporter.getInstance().reportPromptRateExperienceClose(ReactionType.THUMBSUP);
    }

    /**
     * Thumbs down is the only path that calls dismissForever, after which shouldShow stays false.
     */
    private void onThumbsDownClick(final AmpBaseActivity currentActivity, View view) {
        ActivityLauncher launcher = ReportBugActivity.createBuilder(currentActivity, true);
        launcher.fadeIn();
        launcher.start();

        promptStore.dismissForever();
        AnalyticsReporter.getInstance().reportPromptRateExperienceClose(ReactionType.THUMBSDOWN);
    }

    private void onThumbsDialogDismissed(final OverlayItem dialog) {
        promptStore.remindLater();
    }

    /**
     * Exact equality: with appOpenCountToShowRatingAt 5, a getNotificationCount of 5 matches but 4
     * or 6 do not, and a dialog type of NONE never matches.
     */
    private boolean matchesAppOpenCount(RateAppAtNthAppStartExperiment experiment) {
        return experiment.appOpenCountToShowRatingAt() == activityHelper.getNotificationCount()
                && experiment.rateDialogType() != RateDialogType.NONE;
    }

    private void showGoodFeedbackDialog(final AmpBaseActivity currentActivity, OverlayQueue overlayQueue) {
        OverlayDialog dialog = buildDialog(currentActivity, "confirm_good_feedback", R.string.dialog_rate_positive);
        AnalyticsReporter.getInstance().reportPromptShowGiveFeedback();

        overlayQueue.enqueue(dialog);
        dialog.showAsync((overlayItem) -> onGoodFeedbackConfirmed(overlayItem));
    }

    /**
     * False once the rate dialog's callback ran in this instance, or when the experiment is
     * absent.
     */
    public boolean canShowRateDialog() {
        if (ratingDismissed) {
            return false;
        }

        return experiments.rateAppAtNthAppStart()
                .map(this::matchesAppOpenCount)
                .orElse(false);
    }

    public boolean shouldShowFeedbackDialog() {
        return promptStore.shouldShow();
    }

    /**
     * Prefers the market scheme when an installed activity resolves it; otherwise falls back to
     * the web store URL for the same package.
     */
    public Intent getMarketIntent() {
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "market://details?id=" + appContext.getPackageName()
        ));
        if (marketIntent.resolveActivityInfo(appContext.getPackageManager(), 0) != null) {
            return marketIntent;
        }

        return new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=" + appContext.getPackageName()
        ));
    }

    public void showRateDialog(final AmpBaseActivity currentActivity, final OverlayQueue overlayQueue) {
        OverlayDialog dialog = buildDialog(currentActivity, "app_count_rate", R.string.dialog_rate);
        // The callback is attached before enqueueing, whereas showGoodFeedbackDialog enqueues
        // first.
        dialog.showAsync((overlayItem) -> onRateDialogDismissed(overlayItem));
        overlayQueue.enqueue(dialog);
    }

    public void showFeedbackDialog(final AmpBaseActivity currentActivity, final OverlayQueue overlayQueue) {
        // Re-checks the store itself, so callers need not call shouldShowFeedbackDialog first.
        if (promptStore.shouldShow()) {
            OverlayDialog.Builder dialogBuilder = new OverlayDialog.Builder(currentActivity, "experience_thumbs_up_down");
            dialogBuilder.icon(R.drawable.dialog_rate_peridot);
            dialogBuilder.positiveIcon(R.drawable.dialog_rate_thumbsup);
            dialogBuilder.negativeIcon(R.drawable.dialog_rate_thumbsdown);
            dialogBuilder.titleRes(R.string.dialog_rate_experience);
            dialogBuilder.positiveListener((view) -> onThumbsUpClick(currentActivity, overlayQueue, view));
            dialogBuilder.negativeListener((view) -> onThumbsDownClick(currentActivity, view));

            OverlayDialog dialog = dialogBuilder.build();
            dialog.showAsync((overlayItem) -> {
                onThumbsDialogDismissed(overlayItem);
            });
            overlayQueue.enqueue(dialog);
            AnalyticsReporter.getInstance().reportPromptShowRateExperience();
            // Stamps the current time and resets the skip count, restarting the show interval.
            promptStore.recordShown();
        } else {
            // Counts a request that didn't show the dialog.
            promptStore.recordShownCount();
        }
    }

}
