/*
 * Base for views that show a user name with a verified badge. The constructor injects dataSource,
 * then calls inflateContent, where each subclass supplies its layout and must bind profileName and
 * verifiedBadge. loadUserName fetches a profile by id and, on the main thread, shows its display
 * name and badge, or clears both on failure. Each fetch's cancellable goes into a bag that is
 * cancelled on detach, so pending loads stop updating a detached view.
 */
package com.misalia.android.ui.view.verifiedbadges;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.account.ParseUserProvider;

import app.shared.DisposableBag;
import app.music.loader.Cancellable;
import app.async.Future;

public abstract class VerifiedTextViewBase extends FrameLayout {
    @BindView(R.id.user_name)
    TextView profileName;
    @BindView(R.id.verified_badge_icon)
    ImageView verifiedBadge;

    ParseUserProvider dataSource;

    private final DisposableBag subscriptions = new DisposableBag();

    public VerifiedTextViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection is skipped in the layout editor, which leaves dataSource null there, so
        // loadUserName must not be called in preview.
        if(!isInEditMode()) {
            AmpApplication.getAppComponent().inject(this);
        }
        // Runs from this constructor, before subclass fields are initialized, so implementations
        // should use only inherited state.
        inflateContent();
    }

    public abstract void inflateContent();

    public void setText(final String text) {
        profileName.setText(text);
    }


    public void setText(final CharSequence text) {
        setText(text.toString());
    }

    public void setTextColor(final int color) {
        profileName.setTextColor(color);
    }

    public void setVerified(final boolean isVerified) {
        setBadgeVisible(isVerified);
    }

    public void loadUserName(final String profileId) {
        fetchProfile(profileId, new Future.Listener<UserProfile>() {
            @Override
            public void onFailure(final Exception error) {
                AmpApplication.runOnMainThread(() -> clearName());
            }

            @Override
            public void onSuccess(final UserProfile result) {
                AmpApplication.runOnMainThread(() -> applyProfile(result));
            }

            private void clearName() {
                setText("");
                setBadgeVisible(false);
            }

            private void applyProfile(final UserProfile profile) {
                // A missing display name is shown as an empty string.
                setText(profile.getDisplayName().orElse(""));
                setBadgeVisible(profile.isVerified());
            }

        });
    }

    protected void fetchProfile(
            final String profileId, final Future.Listener<UserProfile> listener) {
        final Cancellable cancellable = dataSource.fetchProfileById(profileId).addListener(listener);
        subscriptions.add(cancellable);
    }

    protected void setBadgeVisible(final boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden badge takes no space beside the name.
        verifiedBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.cancel();
    }
}
