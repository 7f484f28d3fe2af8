/*
 * Shows a one-off prompt: a SpeakersMaterialDialog that hosts an AmpMeDialogView and acts as an
 * OverlayItem keyed by a string id. Builder writes text, icons and layout straight into the view,
 * and records the button listeners, a timeout and persistence. The private constructor wires each
 * button to a handler that reports the result to AnalyticsReporter before calling the caller's
 * listener. canShow shows the dialog unless owner.hasPermission(dialogId) is true, so owner must
 * be set first. A dismissal notifies the OverlayItem listeners and stops the timer; cancel, the
 * close button and outside touches notify the close callbacks and report CANCEL.
 */
package com.misalia.android.ui.view.overlay.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.URLUtil;

import com.afollestad.materialdialogs.MaterialDialog;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.AppSessionState;
import com.misalia.android.common.helpers.EmojiTextReplacer;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.ui.activity.AmpBaseActivity;
import com.misalia.android.ui.activity.StartedStateActivity;
import com.misalia.android.ui.view.SpeakersMaterialDialog;
import com.misalia.android.ui.view.v1.OverlayItem;

import app.analytics.AnalyticsReporter;
import app.analytics.PromptResult;
import app.async.Option;
import app.music.loader.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Instances with the same dialogId are equal, so collections of OverlayItem treat two dialogs
 * built for the same prompt as one.
 */
public class OverlayDialog implements OverlayItem {

    /**
     * Package-private so OverlayDialogs.setOwner can assign it; canShow reads it through
     * hasPermission and onDoNotAskAgainClicked writes to it through setSessionId.
     */
    AppSessionState owner;

    private boolean animateDismiss = true;

    /**
     * Set back to true after every dismissal that goes straight to dialog.dismiss.
     */
    private boolean animateOnDismiss = true;

    /**
     * Filled by showAsync and emptied by show2; each listener is told onItemFinished when the
     * dialog is dismissed.
     */
    private final List<OverlayItem.OverlayItemListener> dismissCallbacks = new ArrayList<>();
    private final List<ShowCallback> showCallbacks = new ArrayList<>();
    private final List<CloseCallback> closeCallbacks = new ArrayList<>();

    private final String dialogId;
    /**
     * Screen coordinates for the shrink animation; -1 on either axis means no pivot, so dismiss
     * skips the animation.
     */
    private int pivotX = -1;
    private int pivotY = -1;
    private final AmpMeDialogView dialogView;
    private final View.OnClickListener neutralListener;
    private final View.OnClickListener positiveListener;
    private final View.OnClickListener negativeListener;
    private final View.OnClickListener doNotAskAgainListener;
    private final View.OnClickListener remindMeLaterListener;
    /**
     * Present only when the builder's timeout was zero or more; canShow starts it and onDismissed
     * cancels and drops it.
     */
    private Option<AutoDismissTimer> timer = Option.none();
    private boolean autoDismissOnButtonClick;
    private final StartedStateActivity activity;
    private final SpeakersMaterialDialog dialog;

    /**
     * Runs on every dismissal, including the one that follows a cancel, so the cleanup here is
     * shared by all close paths.
     */
    private void onDismissed(DialogInterface dialog) {
        // Iterates a copy so a listener may call show2 and remove itself without a
        // ConcurrentModificationException.
        for (OverlayItemListener listener : new ArrayList<>(dismissCallbacks)) {
            listener.onItemFinished(this);
        }
        timer.forEach(CountDownTimer::cancel);
        // Dropping the timer means a dialog shown again after a dismissal has no auto-dismiss
        // timer.
        timer = Option.none();
    }

    /**
     * Runs when the dialog is cancelled, for example by the back key when it is cancelable; the
     * dialog then also dismisses, so onDismissed follows.
     */
    private void onCancelled(DialogInterface dialog) {
        // Iterates the live list, so a close callback must not add or remove close callbacks while
        // it runs.
        for (CloseCallback call : closeCallbacks) {
            call.onClose(this);
        }
        reportCancel();
    }

    /**
     * Reports CANCEL like a cancel, but this handler does not itself dismiss the dialog.
     */
    private void onCloseClicked(View view) {
        for (CloseCallback call : closeCallbacks) {
            call.onClose(this);
        }
        reportCancel();
    }

    /**
     * iconUrlOrResId is either a URL or the name of a drawable resource in the app package.
     */
    public static OverlayDialog createMusicServiceDisabled(StartedStateActivity activity,
            String title, String message,
            boolean isDefaultBackground,
            String iconUrlOrResId) {

        Builder builder = new OverlayDialog.Builder(activity, "music_service_disabled");
        builder = builder.title(title);
        builder = builder.text(message);
        builder = builder.neutralTextRes(R.string.btn_ok);

        if (isDefaultBackground) {
            builder = builder.withDefaultLayout();
        }

        if (URLUtil.isValidUrl(iconUrlOrResId)) {
            builder = builder.iconUrl(iconUrlOrResId);
        }
        else {
            builder = builder.icon(activity.getResources().getIdentifier(
                    iconUrlOrResId,
                    "drawable",
                    activity.getPackageName()
            ));
        }

        return builder.build();
    }

    /**
     * Only a neutral button with no listener is set, so pressing it only reports NEUTRAL to
     * analytics.
     */
    public static OverlayDialog createErrorLoggedOut(StartedStateActivity activity) {
        final Builder builder = new Builder(
                activity, "error_logged_out")
                .titleRes(R.string.generic_an_error_occured)
                .textRes(R.string.generic_an_error_occured_log_out)
                .neutralTextRes(R.string.btn_ok)
                .icon(2131165449)
                .withDefaultLayout();

        return builder.build();
    }

    /**
     * The caller's listener runs on the positive button; the negative button has no listener, so
     * pressing it only reports NEGATIVE.
     */
    public static OverlayDialog createNoSourceMixing(StartedStateActivity activity, View.OnClickListener onClickListener) {

        final Builder builder = new Builder(
                activity, "no_source_mixing")
                .titleRes(R.string.no_source_mixing_dialog_title)
                .textRes(R.string.no_source_mixing_dialog_message)
                .withDefaultLayout()
                .icon(2131165451)
                .positiveTextRes(R.string.button_continue)
                .negativeTextRes(R.string.btn_cancel)
                .positiveListener(onClickListener);

        return builder.build();
    }

    public static OverlayDialog createPartyEndLater(StartedStateActivity activity, UserProfile userProfile) {

        // A profile with no display name puts an empty string into the formatted description.
        final String userName = userProfile.getDisplayName().orElse("");

        final Builder builder = new Builder(
                activity, "party_end_later")
                .profilePictureUrl(userProfile.getProfilePictureUrl())
                .showTrapezoid()
                .titleRes(R.string.dialog_party_ended_following_title)
                .text(activity.getString(R.string.dialog_party_ended_following_description, userName))
                .neutralTextRes(R.string.nsd_dismiss_button);

        return builder.build();
    }

    /**
     * followListener runs when the neutral button, labelled with the follow string, is pressed.
     */
    public static OverlayDialog createPartyEndFollow(StartedStateActivity activity, UserProfile userProfile, View.OnClickListener followListener) {

        final String userName = userProfile.getDisplayName().orElse("");

        final Builder builder = new Builder(
                activity, "party_end_follow")
                .profilePictureUrl(userProfile.getProfilePictureUrl())
                .showTrapezoid()
                .titleRes(R.string.dialog_party_ended_title)
                .text(activity.getString(R.string.dialog_party_ended_not_following_description, userName))
                .neutralTextRes(R.string.follow)
                .neutralListener(followListener);

        return builder.build();
    }

    public static OverlayDialog createHostEndedParty(StartedStateActivity activity, View.OnClickListener confirmListener) {

        // The icon is set through iconWithPadding, so it gets the padding of the given dimension
        // resource.
        final Builder builder = new Builder(
                activity, "host_ended_party")
                .iconWithPadding(2131165449, 2131099821)
                .withDefaultLayout()
                .titleRes(R.string.dialog_party_ended_title)
                .textRes(R.string.party_ended_host_stopped_playback)
                .neutralTextRes(R.string.start_a_party)
                .neutralListener(confirmListener);

        return builder.build();
    }

    private boolean canAnimateFromPivot() {
        // The shrink animation needs both pivot coordinates set and animateDismiss on.
        return animateDismiss && pivotX != -1 && pivotY != -1;
    }

    private void reportCancel() {
        AnalyticsReporter.getInstance().reportDialogClose(dialogId, PromptResult.CANCEL);
    }

    private void animateDismissFromPivot() {
        // The stored pivot is in screen space, but setPivotX and setPivotY take view-local values.
        // For example, a pivot of (540, 960) on a view whose top-left is at (40, 300) becomes a
        // local pivot of (500, 660).
        int[] loc = new int[2];
        dialogView.getLocationOnScreen(loc);
        dialogView.setPivotX(pivotX - loc[0]);
        dialogView.setPivotY(pivotY - loc[1]);

        // Scales and fades the view to nothing over 250 ms on a hardware layer, and dismisses the
        // real dialog only when the animation ends.
        dialogView.animate()
                .scaleY(0)
                .scaleX(0)
                .alpha(0)
                .setDuration(250L)
                .withLayer()
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears the listener so later animations on the same view do not dismiss
                        // the dialog again. The scale and alpha are restored after the dismissal
                        // so the view looks normal if it is shown again.
                        dialogView.animate().setListener(null);
                        dialog.dismiss();
                        dialogView.setAlpha(1);
                        dialogView.setScaleX(1);
                        dialogView.setScaleY(1);
                    }
                })
                .start();
    }

    public void cancel() {
        // Goes through onCancelled and then onDismissed, so close callbacks, the CANCEL report and
        // the dismiss listeners all run.
        dialog.cancel();
    }

    public static OverlayDialog createDeezerPremiumRequired(AmpBaseActivity activity) {
        // Builder setters change the builder and return it, so calling them without reassigning,
        // as here, has the same effect as chaining.
        Builder builder = new Builder(activity, "deezer_premium_required");
        builder.icon(2131165558);
        builder.titleRes(R.string.deezer_premium_required_dialog_title);
        builder.textRes(R.string.deezer_premium_required_dialog_message);
        builder.positiveTextRes(R.string.service_premium_upgrade_button);
        builder.negativeTextRes(R.string.service_premium_cancel_button);
        // The positive button opens the Deezer offers page through the activity; the negative
        // button has no listener.
        builder.positiveListener(v ->
                        activity.openUrl("http://www.deezer.com/offers")
        );
        return builder.build();
    }

    public static OverlayDialog createGuestsDjLostNotification(AmpBaseActivity activity) {
        Builder builder = new Builder(activity, "guests_dj_lost_notification");
        builder = builder.withDefaultLayout();
        builder = builder.icon(2131165454);
        builder = builder.titleRes(R.string.guests_dj_lost_notif_title);
        builder = builder.textRes(R.string.guests_dj_lost_notif_message);
        builder = builder.neutralTextRes(R.string.btn_ok);
        return builder.build();
    }

    public static OverlayDialog createSpotifyPremiumRequired(AmpBaseActivity activity) {
        Builder builder = new Builder(activity, "spotify_premium_required");
        builder.icon(2131165565);
        builder.titleRes(R.string.spotify_premium_required_dialog_title);
        builder.textRes(R.string.spotify_premium_required_dialog_message);
        builder.positiveTextRes(R.string.service_premium_upgrade_button);
        builder.negativeTextRes(R.string.service_premium_cancel_button);
        // The positive button opens the Spotify Premium page; the negative button only reports
        // NEGATIVE.
        builder.positiveListener(v ->
                        activity.openUrl("https://www.spotify.com/premium")
        );
        return builder.build();
    }

    public interface CloseCallback {
        void onClose(OverlayDialog dialog);
    }

    private void onPositiveClicked(View v) {
        // The result is reported before the listener runs, and is reported even when no listener
        // was set.
        AnalyticsReporter.getInstance().reportDialogClose(dialogId, PromptResult.POSITIVE);
        if (positiveListener != null) {
            positiveListener.onClick(v);
        }
    }

    private void onNeutralClicked(View v) {
        AnalyticsReporter.getInstance().reportDialogClose(dialogId, PromptResult.NEUTRAL);
        if (neutralListener != null) {
            neutralListener.onClick(v);
        }
    }

    private void onNegativeClicked(View v) {
        AnalyticsReporter.getInstance().reportDialogClose(dialogId, PromptResult.NEGATIVE);
        if (negativeListener != null) {
            negativeListener.onClick(v);
        }
    }

    private void onDoNotAskAgainClicked(View v) {
        AnalyticsReporter.getInstance().reportDialogClose(dialogId, PromptResult.DO_NOT_ASK_AGAIN);
        // Besides reporting, this stores dialogId in owner through setSessionId before the
        // caller's listener runs.
        owner.setSessionId(dialogId);
        if (doNotAskAgainListener != null) {
            doNotAskAgainListener.onClick(v);
        }
    }

    private void onRemindMeLaterClicked(View v) {
        AnalyticsReporter.getInstance().reportDialogClose(dialogId, PromptResult.REMIND_ME_LATER);
        if (remindMeLaterListener != null) {
            remindMeLaterListener.onClick(v);
        }
    }

    /**
     * Reached from the outside-touch listener set in the constructor and from AutoDismissTimer. It
     * dismisses first, then notifies the close callbacks and reports CANCEL.
     */
    void autoDismiss() {
        // dismiss may only start the shrink animation, so the close callbacks below can run before
        // the dialog has actually gone and before onDismissed fires.
        dismiss();
        for (CloseCallback call : closeCallbacks) {
            call.onClose(this);
        }
        reportCancel();
    }

    @Override
    public boolean show2(OverlayItemListener listener) {
        // Returns true only if the listener was registered, and only one registration of it is
        // removed.
        return dismissCallbacks.remove(listener);
    }

    public interface ShowCallback {
        void onShow(OverlayDialog dialog);
    }

    @Override
    public boolean canShow() {
        // A dialog whose id owner reports as permitted is skipped: nothing is reported or shown,
        // and false is returned.
        if (owner.hasPermission(dialogId))
            return false;

        // In order: the show is reported, the view's buttons are refreshed, the show callbacks run
        // and the timer starts, all before the dialog becomes visible.
        AnalyticsReporter.getInstance().reportDialogShow(dialogId);
        dialogView.updateButtons();
        for (ShowCallback call : showCallbacks) {
            call.onShow(this);
        }
        timer.forEach(CountDownTimer::start);
        dialog.show();
        return true;
    }

    @Override
    public boolean showAsync(OverlayItemListener listener) {
        // ArrayList.add always returns true; adding the same listener twice makes it be notified
        // twice on dismissal.
        return dismissCallbacks.add(listener);
    }

    @Override
    public void dismiss() {
        // With a pivot set, the dialog closes after the 250 ms animation; without one it closes at
        // once and animateOnDismiss is set back to true.
        if (canAnimateFromPivot() && animateOnDismiss) {
            animateDismissFromPivot();
        } else {
            dialog.dismiss();
            animateOnDismiss = true;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OverlayDialog))
            return false;
        // Only dialogId is compared; listeners, texts and state play no part.
        return ((OverlayDialog) o).dialogId.equals(dialogId);
    }

    public void addCloseCallback(CloseCallback closeCallback) {
        // Close callbacks run on cancel, on the close button and on autoDismiss, in the order they
        // were added.
        closeCallbacks.add(closeCallback);
    }

    public void addShowCallback(ShowCallback showCallback) {
        // Show callbacks run inside canShow, only when the dialog is really about to be shown.
        showCallbacks.add(showCallback);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal dialogs share a hash.
        return Objects.hash(dialogId);
    }

    @Override
    public String id() {
        return dialogId;
    }

    private OverlayDialog(OverlayDialog.Builder builder) {
        // Injection runs before any field is copied from the builder.
        AmpApplication.getAppComponent().inject(this);
        this.activity = builder.activity;
        this.dialogView = builder.dialogView;
        this.dialogId = builder.dialogId;
        this.positiveListener = builder.positiveListener;
        this.negativeListener = builder.negativeListener;
        this.neutralListener = builder.neutralListener;
        this.doNotAskAgainListener = builder.doNotAskAgainListener;
        this.remindMeLaterListener = builder.remindMeLaterListener;
        this.autoDismissOnButtonClick = builder.autoDismiss;
        // A timeout of 0 or more creates a timer; the builder's default of -1 leaves none. For
        // example, timeout(5000) gives an AutoDismissTimer of 5000 ms.
        if (builder.timeoutMillis >= 0) {
            this.timer = Option.some(new AutoDismissTimer(this, builder.timeoutMillis));
        }

        // The view's buttons call these handlers rather than the caller's listeners, so every
        // press is reported first.
        dialogView.setPositiveListener(this::onPositiveClicked);
        dialogView.setNeutralListener(this::onNeutralClicked);
        dialogView.setNegativeListener(this::onNegativeClicked);
        dialogView.setDoNotAskAgainListener(this::onDoNotAskAgainClicked);
        dialogView.setRemindMeLaterListener(this::onRemindMeLaterClicked);
        dialogView.setAutoDismissOnButtonClick(autoDismissOnButtonClick);
        // A touch outside the dialog runs autoDismiss unless the dialog is persistent, in which
        // case it is swapped for a no-op.
        SpeakersMaterialDialog.OutsideTouchListener listener = this::autoDismiss;
        if (builder.persistent) {
            // A persistent dialog stays until one of its own buttons closes it.
            listener = () -> { };
        }
        MaterialDialog.Builder materialBuilder = new SpeakersMaterialDialog.Builder(activity, listener);
        materialBuilder.customView(dialogView, true);

        // The cast relies on SpeakersMaterialDialog.Builder building a SpeakersMaterialDialog.
        dialog = (SpeakersMaterialDialog) materialBuilder.build();
        dialog.setCancelable(!builder.persistent);

        // ColorDrawable(0) is fully transparent, so only the dialog view's own background shows;
        // the window may be null, hence the check.
        ColorDrawable d = new ColorDrawable(0);
        dialog.getView().setBackground(d);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(d);
        }
        // The view's own close action goes through dismiss, so it uses the pivot animation when
        // one is available.
        dialogView.setCloseMethod(this::dismiss);
        dialog.setOnDismissListener(this::onDismissed);
        dialog.setOnCancelListener(this::onCancelled);
        dialogView.setCloseButtonListener(this::onCloseClicked);
    }

    /**
     * Each content setter writes straight into the AmpMeDialogView made in the constructor; only
     * listeners, autoDismiss, timeout and persistence are kept in fields until build.
     */
    public static class Builder {
        private final String dialogId;
        private final StartedStateActivity activity;
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private View.OnClickListener neutralListener;
        private View.OnClickListener doNotAskAgainListener;
        private View.OnClickListener remindMeLaterListener;
        private AmpMeDialogView dialogView;
        private EmojiTextReplacer resources;
        /**
         * Passed to the view as its auto-dismiss-on-button-click setting; true unless changed.
         */
        private boolean autoDismiss = true;
        /**
         * Negative means no timer; see timeout.
         */
        private long timeoutMillis = -1L;
        private boolean persistent;

        public Builder(StartedStateActivity activity, String dialogId) {
            // Uses a fixed style resource id for the view through the three-argument constructor.
            this(activity, 2131493144, dialogId);
        }

        public Builder neutralIcon(int resId) {
            dialogView.setNeutralIcon(resId);
            return this;
        }

        public Builder neutralListener(View.OnClickListener listener) {
            this.neutralListener = listener;
            return this;
        }

        public Builder neutralTextRes(int resId) {
            // Resource strings go through getReplacedString and literal strings through
            // transform, so both pass through the emoji provider.
            dialogView.setNeutralText(resources.getReplacedString(resId));
            return this;
        }

        public Builder neutralText(String text) {
            dialogView.setNeutralText(resources.transform(text));
            return this;
        }

        public Builder positiveIcon(int resId) {
            dialogView.setPositiveIcon(resId);
            return this;
        }

        public Builder positiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder positiveTextRes(int resId) {
            dialogView.setPositiveText(resources.getReplacedString(resId));
            return this;
        }

        public Builder profilePictureUrl(String url) {
            dialogView.setProfilePictureViaUrl(url);
            return this;
        }

        public Builder remindMeLaterListener(View.OnClickListener listener) {
            this.remindMeLaterListener = listener;
            return this;
        }

        public Builder textRes(int resId) {
            dialogView.setText(resources.getReplacedString(resId));
            return this;
        }

        public Builder text(String text) {
            dialogView.setText(resources.transform(text));
            return this;
        }

        public Builder textColor(int colorResId) {
            dialogView.setTextColor(colorResId);
            return this;
        }

        public Builder textPadding(int paddingResId) {
            dialogView.setTextPadding(paddingResId);
            return this;
        }

        public Builder textSize(int sizeResId) {
            dialogView.setTextSize(sizeResId);
            return this;
        }

        public Builder titleRes(int resId) {
            dialogView.setTitle(resources.getReplacedString(resId));
            return this;
        }

        public Builder title(String title) {
            dialogView.setTitle(resources.transform(title));
            return this;
        }

        public Builder doNotAskAgainText() {
            dialogView.setDoNotAskAgainText(resources.getReplacedString(R.string.dont_ask_me_again));
            return this;
        }

        public Builder remindMeLaterText() {
            dialogView.setRemindMeLaterText(resources.getReplacedString(R.string.remind_me_later));
            return this;
        }

        public Builder customView(View view) {
            dialogView.addContent(view);
            return this;
        }

        public Builder timeout(long milliseconds) {
            // Any value of zero or more makes build create an auto-dismiss timer; a negative value
            // leaves none.
            this.timeoutMillis = milliseconds;
            return this;
        }

        /**
         * A persistent dialog is neither cancelled by back nor dismissed by a touch outside it.
         */
        public Builder persistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public Builder withCloseButton() {
            dialogView.showCloseButton();
            return this;
        }

        public Builder autoDismissOnButtonClick(boolean autoDismiss) {
            // Passed on to the view by the OverlayDialog constructor.
            this.autoDismiss = autoDismiss;
            return this;
        }

        public OverlayDialog build() {
            return new OverlayDialog(this);
        }

        public Builder doNotAskAgainListener(View.OnClickListener listener) {
            this.doNotAskAgainListener = listener;
            return this;
        }

        public Builder withDefaultLayout() {
            dialogView.applyAlternateGradient();
            return this;
        }

        /**
         * The default background, as withDefaultLayout (BasePartyActivity's callers).
         */
        public Builder onBackground() {
            return withDefaultLayout();
        }

        public Builder headerImage(int id) {
            dialogView.setHeaderImage(id);
            return this;
        }

        public Builder icon(int id) {
            dialogView.setIcon(id);
            return this;
        }

        /**
         * The icon, padded by the given dimension resource.
         */
        public Builder iconWithPadding(int iconId, int paddingRes) {
            dialogView.setIconWithPadding(iconId, paddingRes);
            return this;
        }

        /**
         * The icon, on a header of the given colour resource.
         */
        public Builder headerColors(int iconId, int color) {
            dialogView.setIcon(iconId);
            dialogView.setHeaderColor(color);
            return this;
        }

        public Builder iconDrawable(Drawable drawable) {
            dialogView.setIcon(drawable);
            return this;
        }

        public Builder iconUrl(String url) {
            dialogView.setIconViaUrl(url);
            return this;
        }

        public Builder iconOrUrl(String url, int iconId) {
            // A null or empty url falls back to the resource. For example, iconOrUrl("", id) shows
            // the drawable id, and a non-empty url is loaded instead.
            if (TextUtils.isNullOrEmpty(url)) {
                dialogView.setIcon(iconId);
            }
            else {
                dialogView.setIconViaUrl(url);
            }
            return this;
        }

        public Builder negativeIcon(int resId) {
            dialogView.setNegativeIcon(resId);
            return this;
        }

        public Builder negativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder negativeTextRes(int resId) {
            dialogView.setNegativeText(resources.getReplacedString(resId));
            return this;
        }

        public Builder showTrapezoid() {
            dialogView.applyDefaultGradient();
            return this;
        }

        public Builder(StartedStateActivity activity, int styleResId, String dialogId) {
            // resources is set here, before any text setter can run, so the text methods can
            // always reach the emoji provider.
            this.activity = activity;
            this.dialogView = new AmpMeDialogView(activity, styleResId);
            this.dialogId = dialogId;
            this.resources = AmpApplication.getEmojiProvider();
        }
    }

}
