/*
 * Shows a profile picture and opens that profile when clicked. It has two modes: bind loads a URL
 * built from a profile id and the online configuration, while setProfile fetches the signed-in
 * account's profile and loads its picture file. refresh re-runs whichever mode is active, and it
 * is called on focus gain and, while attached, on connectivity and configuration changes. A
 * placeholder is shown when the connection is unusable, the configuration is offline, there is no
 * id, or a load fails; a separate image is used when offline.
 */
package com.misalia.android.ui.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.misalia.android.AmpApplication;
import com.misalia.android.account.ParseUserProvider;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.ui.activity.ProfileActivity;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.parse.ParseFile;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.connection.InternetState;
import app.connection.InternetStatusSource;
import app.shared.DisposableBag;
import app.analytics.AnalyticsReporter;
import app.tracking.PanelScreen;
import app.async.Future;
import app.configuration.OnlineConfigurationManager;
import app.music.loader.TextUtils;

import javax.inject.Inject;

public class ProfilePictureButton extends AppCompatImageView {

    @Inject
    ParseUserProvider accountService;

    @Inject
    InternetStatusSource userState;

    private PanelScreen profile;
    /**
     * Null until bind sets it or the account profile loads.
     */
    private String profileId = null;
    /**
     * Square size in pixels for loaded pictures, rounded from a dimension resource in init.
     */
    private Integer sizePx;
    /**
     * Set only by the boolean constructor; clicks are handled when an id is set or this flag is
     * true.
     */
    private boolean clickable;
    /**
     * Holds the subscriptions made on attach, all cancelled together on detach.
     */
    private final DisposableBag disposables = new DisposableBag();
    /**
     * True selects the account-profile mode of setProfile; bind sets it back to false.
     */
    private boolean hasProfileObject = false;
    private final PicassoImageTarget pictureTarget = new PicassoImageTarget(this);

    public ProfilePictureButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (isInEditMode()) {
            setImageResource(2131165283);
        } else {
            AmpApplication.getAppComponent().inject(this);
            showPlaceholder();

            // Clicks are handled only under an Activity context.
            if (getActivity() != null) {
                this.setOnClickListener(this::handleClick);
            }

            sizePx = Math.round(getResources().getDimension(2131100148));
        }
    }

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


    private void handleClick(View v) {
        if (profileId != null || clickable) {
            AnalyticsReporter.getInstance().reportClickProfile(this.profile, profileId);
            ProfileActivity.createIntentRequest(profileId).start();
        }
    }

    public ProfilePictureButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * Delegates to the one-argument constructor, so init has run before the flag is set.
     */
    public ProfilePictureButton(Context context, boolean clickable) {
        this(context);
        this.clickable = clickable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Every one of these subscriptions ends in refresh; the last two receive the button as
            // an argument and hand it back to the lambda instead of capturing it.
            disposables.add(userState.getStateObservable().subscribeWith(this::onUserChanged));
            disposables.subscribeValue(userState.getStateObservable(), this, (button, state) -> button.refresh());
            disposables.subscribeWeakConsumer(
                    OnlineConfigurationManager.getInstance().getConfigurationObservable(),
                    this,
                    (sender, onlineConfiguration, button) -> button.refresh());

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            // Cancels everything added on attach; the next attach subscribes again.
            disposables.cancel();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            refresh();
        }
    }

    private void onUserChanged(InternetState userData) {
        // The update may arrive off the main thread, so refresh is posted to it.
        AmpApplication.runOnMainThread(this::refresh);
    }

    private void refreshPicture(String profileIdToLoad, OnlineConfiguration onlineConfiguration) {
        // Skip if the button was bound to another profile in the meantime.
        if (TextUtils.equalsIgnoreCaseOrBothNull(profileIdToLoad, profileId)) {
            // A URL is built only with a usable connection, an online configuration and a
            // non-empty id; otherwise the placeholder is shown.
            if (userState.isUsable() && onlineConfiguration.online() && !TextUtils.isNullOrEmpty(profileId)) {
                loadPicture(UserProfile.buildPictureUrl(profileId, onlineConfiguration));
            } else {
                showPlaceholder();
            }
        }
    }

    private void loadProfileObject() {
        accountService.getProfileTask().addListener(new Future.Listener<UserProfile>() {
            @Override
            public void onSuccess(final UserProfile value) {
                AmpApplication.runOnMainThread(() -> {
                    // Storing the account's id lets a click open the signed-in user's own profile.
                    profileId = value.getObjectId();
                    loadFile(value.getProfilePicture());
                });
            }

            @Override
            public void onFailure(Exception e) {
                AmpApplication.runOnMainThread(ProfilePictureButton.this::showPlaceholder);
            }
        });
    }

    private void showPlaceholder() {
        // The offline state gets its own image; any other state uses the default one.
        if (userState.isOffline()) {
            setImageResource(2131165304);
        } else {
            setImageResource(2131165283);
        }
    }

    private void loadPicture(String urlWithParams) {
        RequestCreator creator = Picasso.get().load(urlWithParams);
        // The image is resized to a sizePx square, and the default image serves as both
        // placeholder and error image.
        creator.resize(sizePx, sizePx);
        creator.placeholder(2131165283);
        creator.error(2131165283);
        creator.into(pictureTarget);
    }

    public void setProfile(PanelScreen listType) {
        this.profile = listType;
        hasProfileObject = true;
        // Switching to account mode starts the profile fetch at once.
        loadProfileObject();
    }

    public void bind(String profileId, PanelScreen listType) {
        this.profile = listType;
        hasProfileObject = false;

        // The placeholder replaces the image only when the id changes, so rebinding the same id
        // keeps the current picture while it reloads.
        if (this.profileId == null || !this.profileId.equals(profileId)) {
            showPlaceholder();
        }
        this.profileId = profileId;
        refresh();
    }

    protected void loadFile(ParseFile profilePicture) {
        // A profile with no picture file falls back to the placeholder.
        if (profilePicture != null) {
            String url = profilePicture.getUrl();
            loadPicture(url);
        } else {
            showPlaceholder();
        }
    }

    public void refresh() {
        if (hasProfileObject) {
            loadProfileObject();
        } else {
            // Id and configuration are captured now, so refreshPicture can tell whether the button
            // was rebound before its posted task runs.
            final String profileIdClosed = this.profileId;
            final OnlineConfiguration onlineConfiguration = OnlineConfigurationManager.getInstance().getConfiguration();

            AmpApplication.runOnMainThread(() -> refreshPicture(profileIdClosed, onlineConfiguration));
        }
    }
}
