/*
 * Follow/unfollow toggle for one profile, with an optimistic update. A click flips the label and
 * calls the FollowListener at once. It then disables the button and sends the request through
 * ParseUserProvider. On success it re-enables the button; on failure it restores the previous
 * state and notifies the listener back. The starting state comes from FolloweeStore when
 * setProfileId is called. Alpha and enabled state track connectivity from InternetStatusSource,
 * which is subscribed to while the window has focus.
 */
package com.misalia.android.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.ui.util.ViewAnimations;
import com.dralanor.scratch.listeners.Cancellable;

import app.connection.InternetState;
import app.connection.InternetStatusSource;
import app.analytics.AnalyticsReporter;
import app.tracking.ShareSource;
import app.async.Future;

import java.util.Collections;

import javax.inject.Inject;

public class FollowerButton extends AppCompatTextView {

    /**
     * The three injected services are filled by the app component in init, outside edit mode.
     */
    @Inject
    ParseUserProvider followService;

    @Inject
    FolloweeStore followState;

    @Inject
    InternetStatusSource userState;

    private String profileId;
    /**
     * Mirrors the label shown, and decides which request a click sends.
     */
    private boolean following;
    private ShareSource analyticsContext;
    /**
     * Non-null only while subscribed to connectivity changes.
     */
    private Cancellable userSubscription;
    /**
     * Kept because setOnClickListener is overridden to store it; handleClick calls it before
     * toggling.
     */
    private OnClickListener clickListener;
    private FollowListener followListener;
    /**
     * Set by pulse and cancelled on click.
     */
    private ViewAnimations.AnimationHandle pendingAnimation = null;
    /**
     * True from a click until that request's callback runs on the main thread; it stops
     * updateEnabledState from enabling the button mid-request.
     */
    private boolean requestPending;

    public interface FollowListener {
        void onFollow();
        void onUnfollow();
    }

    public FollowerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Walks the ContextWrapper chain to find an Activity; it returns null for a context with none,
     * such as the application context.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setWidth(getContext().getResources().getDimensionPixelSize(2131099847));
        setHeight(getContext().getResources().getDimensionPixelSize(2131099846));
        if (!isInEditMode()) {
            // The button starts invisible; callers such as the list adapter decide when to show
            // it.
            setVisibility(View.INVISIBLE);
            AmpApplication.getAppComponent().inject(this);
            if (getActivity() != null) {
                // super is used because this class's setOnClickListener only stores the listener;
                // the internal handler is set only under an Activity context.
                super.setOnClickListener(this::handleClick);
            }
        } else {
            // Just for viewing in Android Studio.
            setIsFollowing(false);
        }
    }

    private void handleClick(View v) {
        // The caller's listener runs before the follow state changes.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
        if (pendingAnimation != null) {
            pendingAnimation.cancel();
        }
        toggleFollow();
    }

    private void onUserChanged(InternetState userData) {
        // Connectivity updates may arrive off the main thread, so the view update is posted to it.
        AmpApplication.runOnMainThread(this::updateEnabledState);
    }

    private void setIsFollowing(boolean following) {
        this.following = following;
        if (following) {
            setText(R.string.following);
            setBackgroundResource(2131165694);
            setTextColor(getResources().getColor(2131034512));
        } else {
            setText(R.string.follow);
            setBackgroundResource(2131165693);
            setTextColor(getResources().getColor(2131034154));
        }
    }

    private synchronized void updateEnabledState() {
        // An unusable connection dims the button to half opacity and disables it; otherwise it is
        // enabled unless a request is still pending.
        if (userState.isUsable()) {
            setAlpha(1f);
            setEnabled(!requestPending);
        } else {
            setAlpha(0.5f);
            setEnabled(false);
        }
    }

    private void toggleFollow() {
        // With no profile id a click changes nothing.
        if (profileId != null) {
            // The pending flag is set before the request so a connectivity update during the
            // request cannot re-enable the button.
            requestPending = true;
            setEnabled(false);

            if (following) {
                // The label flips before the server answers; the failure path below restores it.
                setIsFollowing(false);
                if (followListener != null) {
                    followListener.onUnfollow();
                }

                followService.unfollowUser(profileId).addListener(new Future.Listener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        // Analytics is reported only on a true result, but the button is
                        // re-enabled either way and the new label stays.
                        if (value) {
                            AnalyticsReporter.getInstance().reportUserFollow(profileId, false, analyticsContext, Collections.emptyList());
                        }
                        AmpApplication.runOnMainThread(this::enableButton);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // On failure the label returns to "following" and the listener hears
                        // onFollow, undoing the optimistic onUnfollow.
                        AmpApplication.runOnMainThread(this::revertToFollowing);
                    }

                    private void revertToFollowing() {
                        setIsFollowing(true);
                        requestPending = false;
                        setEnabled(true);
                        if (followListener != null) {
                            followListener.onFollow();
                        }
                    }

                    private void enableButton() {
                        requestPending = false;
                        setEnabled(true);
                    }
                });
            } else {
                setIsFollowing(true);
                if (followListener != null) {
                    followListener.onFollow();
                }

                followService.followUser(profileId, false).addListener(new Future.Listener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        if (value) {
                            AnalyticsReporter.getInstance().reportUserFollow(profileId, true, analyticsContext, Collections.emptyList());
                        }

                        AmpApplication.runOnMainThread(this::enableButton);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Mirror of the unfollow path: a failure restores "follow" and calls
                        // onUnfollow.
                        AmpApplication.runOnMainThread(this::revertToUnfollowed);
                    }

                    private void revertToUnfollowed() {
                        setIsFollowing(false);
                        requestPending = false;
                        setEnabled(true);
                        if (followListener != null) {
                            followListener.onUnfollow();
                        }
                    }

                    private void enableButton() {
                        requestPending = false;
                        setEnabled(true);
                    }
                });
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Connection updates are received only while the window has focus. The subscription is
            // cancelled and cleared on focus loss and on detach.
            if (userSubscription == null) {
                userSubscription = userState.getStateObservable().subscribeWith(this::onUserChanged);
            }
        } else {
            if (userSubscription != null) {
                userSubscription.cancel();
                userSubscription = null;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If the view is attached while its window already has focus, no focus-change call may
        // follow, so the subscription starts here; the null check prevents a second subscription.
        if (!isInEditMode() && hasWindowFocus() && userSubscription == null) {
            userSubscription = userState.getStateObservable().subscribeWith(this::onUserChanged);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (userSubscription != null) {
            userSubscription.cancel();
            userSubscription = null;
        }
    }

    public void pulse() {
        // A pulse starts only while not following and when no earlier animation handle is held.
        if (!following && pendingAnimation == null) {
            pendingAnimation = ViewAnimations.pulseScaleRepeat(this, 1.4f, 5);
        }
    }

    public void setAnalyticsContext(ShareSource context) {
        this.analyticsContext = context;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnFollowListener(FollowListener listener) {
        this.followListener = listener;
    }

    /**
     * Reads the follow state of the current profile again.
     */
    public void refresh() {
        // With a null id only the enabled state is updated and the label stays as it was.
        setProfileId(profileId);
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;

        if (profileId != null) {
            // The label is read from FolloweeStore at once; a null id leaves the previous label in
            // place.
            setIsFollowing(followState.isFollowing(profileId));
        }

        updateEnabledState();
    }
}
