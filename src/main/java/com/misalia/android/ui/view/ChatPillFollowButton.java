/*
 * A follow button for one user. It appears only while that user is not followed and following is
 * supported by the online configuration. bindUser and attaching to a window hide the button,
 * cancel the earlier subscription and subscribe to the follow service's observeConfigs stream,
 * whose callback can show the button again. A tap follows or unfollows through the follow service.
 * When the followee store then reports a follow, the button plays a loading animation, fades out
 * and collapses to zero width; a reported unfollow restores it. View changes are posted to the
 * main thread.
 */
package com.misalia.android.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.BaseAnimationListener;
import com.misalia.android.ui.util.ViewAnimations;
import com.misalia.android.ui.profile.FolloweeStore;
import com.misalia.ui.ToastWrapper;
import com.misalia.shared.model.configuration.AppLimitationFlags;
import com.dralanor.scratch.listeners.Cancellable;

import app.shared.SharedContainerHolder;
import app.analytics.AnalyticsReporter;
import app.tracking.ShareSource;
import app.async.Future;
import app.configuration.OnlineConfigurationManager;
import app.timesync.settings.ColorTheme;

import java.util.Collections;

public class ChatPillFollowButton extends AppCompatButton implements FolloweeStore.FolloweeListener, View.OnClickListener {
    /**
     * Registered on attach and removed on detach; its onFollowed and onUnfollowed calls drive the
     * animations.
     */
    FolloweeStore presenceRegistry;
    ParseUserProvider followService;
    private String userId;
    private AnimatedVectorDrawableCompat loadingDrawable;
    /**
     * The running fade-out, kept so cancelAnimations can stop it.
     */
    private ViewAnimations.AnimationHandle activeAnimation;
    private ShareSource followSource;
    /**
     * At most one subscription is kept; refreshState cancels the old one before making a new one.
     */
    private Cancellable followSubscription;
    /**
     * One shared instance, so cancelAnimations unregisters exactly the callback that
     * startLoadingAnimation registered.
     */
    private final Animatable2Compat.AnimationCallback animationCallback = new AnimationEndCallback();
    /**
     * elapsedRealtime of the last accepted tap, used by the one-second debounce in onClick.
     */
    private long lastClickTime = 0L;

    public ChatPillFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void showErrorToast() {
        ToastWrapper.makeText(getContext(), R.string.generic_error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Only a true result is reported; false is ignored.
     */
    private void onUnfollowConfirmed(Boolean res) {
        if (res) {
            AnalyticsReporter.getInstance().reportFollowStateChanged(userId, false, followSource, Collections.emptyList());
        }
    }

    /**
     * Shows the error toast through the main thread; no button state is changed.
     */
    private void onUnfollowFailed(Exception cause) {
        AmpApplication.runOnMainThread(this::showErrorToast);
    }

    /**
     * Sets zero width as well as GONE, so showButton or resetToDefault must restore the layout
     * params before the button can reappear.
     */
    private synchronized void hideButton() {
        if (getVisibility() != GONE) {
            getLayoutParams().width = 0;
            setAlpha(0);
            setVisibility(GONE);
        }
    }

    /**
     * Only acts when the button is not already visible, so repeated stream updates do not reset
     * the icon or layout.
     */
    private synchronized void showButton() {
        if (getVisibility() != VISIBLE) {
            setLeftDrawable(ContextCompat.getDrawable(getContext(), 2131165757));
            setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            setAlpha(1);
            setVisibility(VISIBLE);
        }
    }

    private void unfollow() {
        Future<Boolean> result = followService.unfollowUser(userId);
        result.addSuccessListener(this::onUnfollowConfirmed);
        result.addFailureListener(this::onUnfollowFailed);
    }

    /**
     * Cancels any running animation, then creates and starts the loading drawable, whose end
     * callback starts the fade-out. If the drawable cannot be created, nothing animates and the
     * button stays as it was.
     */
    private synchronized void startLoadingAnimation() {
        cancelAnimations();
        loadingDrawable = AnimatedVectorDrawableCompat.create(getContext(), 2131165385);

        if (loadingDrawable != null) {
            loadingDrawable.registerAnimationCallback(animationCallback);
            setLeftDrawable(loadingDrawable);

            loadingDrawable.start();
        }
    }

    /**
     * Chains three steps: fade to invisible, shrink the width to 0 while keeping the height, then
     * hide on the main thread. Only the fade's handle is stored; the resize is a view Animation,
     * which clearAnimation in cancelAnimations stops.
     */
    private synchronized void startFadeOut() {
        cancelAnimations();
        activeAnimation =
                ViewAnimations.makeInvisible(this, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewAnimations.resizeAnimated(ChatPillFollowButton.this, 0, getHeight(), new BaseAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation1) {
                                final ChatPillFollowButton button = ChatPillFollowButton.this;
                                AmpApplication.runOnMainThread(button::hideButton);
                            }
                        });
                    }
                });
    }

    /**
     * Reads the flags from the shared online configuration on every call, so a configuration
     * change applies at the next refreshState.
     */
    private AppLimitationFlags getLimitationFlags() {
        return SharedContainerHolder
                .sharedContainer()
                .getInstance(OnlineConfigurationManager.class)
                .getConfiguration()
                .appConfiguration()
                .appLimitationFlags();
    }

    /**
     * Stops every animation this button starts. Each method that starts one calls this first, so
     * only one runs at a time.
     */
    private synchronized void cancelAnimations() {
        clearAnimation();

        if (loadingDrawable != null) {
            loadingDrawable.unregisterAnimationCallback(animationCallback);
            loadingDrawable.stop();
            loadingDrawable = null;
        }

        if (activeAnimation != null) {
            activeAnimation.cancel();
            activeAnimation = null;
        }
    }

    private void resetButtonOnUi() {
        AmpApplication.runOnMainThread(ChatPillFollowButton.this::resetToDefault);
    }

    private void startLoadingOnUi() {
        AmpApplication.runOnMainThread(this::startLoadingAnimation);
    }

    private void follow() {
        Future<Boolean> result = followService.followUser(userId, false);
        result.addSuccessListener(this::onFollowConfirmed);
        result.addFailureListener(this::onFollowFailed);
    }

    /**
     * Edit-mode previews skip injection and the click listener, leaving the injected fields null.
     */
    private void init() {
        if (isInEditMode()) {
            return;
        }

        AmpApplication.getAppComponent().inject(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setOnClickListener(this);
    }

    /**
     * Hides the button first; it comes back only when the subscription reports that the user is
     * not followed. With no userId, or with following unsupported, no subscription is made and the
     * button stays hidden.
     */
    private void refreshState() {
        cancelAnimations();
        AmpApplication.runOnMainThread(this::hideButton);

        if (followSubscription != null) {
            followSubscription.cancel();
            followSubscription = null;
        }

        if ((userId != null) && getLimitationFlags().supportFollowing()) {
            followSubscription = followService.observeConfigs().subscribe(this::onFollowStateChanged);
        }
    }

    /**
     * Brings the button back at full size with its default icon, undoing hideButton's zero width.
     */
    private synchronized void resetToDefault() {
        cancelAnimations();
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setLeftDrawable(ContextCompat.getDrawable(getContext(), 2131165757));
        ViewAnimations.show(this);
    }

    /**
     * getFlag returning false for the bound user counts as not following.
     */
    private boolean isNotFollowing() {
        return !followService.getFlag(userId);
    }

    private void onFollowConfirmed(Boolean res) {
        if (res) {
            AnalyticsReporter.getInstance().reportFollowStateChanged(userId, true, followSource, Collections.emptyList());
        }
    }

    private void setLeftDrawable(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    private void onFollowFailed(Exception cause) {
        AmpApplication.runOnMainThread(this::showErrorMessage);
    }

    /**
     * Shows the button only when the user is not followed, a user is bound, and the user id
     * differs from the theme's name. This callback never hides the button.
     */
    private void onFollowStateChanged(ColorTheme color) {
        final String followedUserId = userId;

        if (isNotFollowing() && (followedUserId != null) && !followedUserId.equals(color.getName())) {
            AmpApplication.runOnMainThread(this::showButton);
        }
    }

    private void showErrorMessage() {
        ToastWrapper.makeText(getContext(), R.string.generic_error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * Events for other users are ignored; a match restores the button on the main thread.
     */
    @Override
    public void onUnfollowed(final String followeeId) {
        if ((followeeId != null) && followeeId.equals(userId)) {
            resetButtonOnUi();
        }
    }

    /**
     * A follow of the bound user starts the sequence of loading, fade and collapse.
     */
    @Override
    public void onFollowed(final String followeeId) {
        if ((followeeId != null) && followeeId.equals(userId)) {
            startLoadingOnUi();
        }
    }

    /**
     * refreshState cancels the old subscription again and subscribes for the new user.
     */
    public void bindUser(String userId, ShareSource source) {
        this.userId = userId;
        this.followSource = source;

        if (this.followSubscription != null) {
            this.followSubscription.cancel();
        }

        refreshState();
    }

    /**
     * Paired with the removal in onDetachedFromWindow; refreshing subscribes again after the
     * cancel made on detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            presenceRegistry.addListener(this);
            refreshState();
        }
    }

    @Override
    public void onClick(View _v) {
        // Taps less than 1000 ms after the last accepted one are dropped: taps at t, t+600 and
        // t+1200 ms give two requests, at t and t+1200.
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        // The choice comes from the service's current flag, not from what the button shows.
        if (isNotFollowing()) {
            follow();
        } else {
            unfollow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!isInEditMode()) {
            presenceRegistry.removeListener(this);
            cancelAnimations();

            // The subscription is cancelled but the field is kept; refreshState on reattach
            // cancels it and replaces it.
            if (this.followSubscription != null) {
                this.followSubscription.cancel();
            }
        }
    }

    /**
     * When the loading drawable finishes, the fade-out begins.
     */
    private class AnimationEndCallback extends Animatable2Compat.AnimationCallback {
        @Override
        public void onAnimationEnd(Drawable drawable) {
            super.onAnimationEnd(drawable);
            startFadeOut();
        }
    }
}
