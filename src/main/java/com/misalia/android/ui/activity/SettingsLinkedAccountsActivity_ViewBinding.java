/*
 * Connects SettingsLinkedAccountsActivity to its layout. The constructor looks up each required
 * view by id, stores it in the activity's fields, and routes clicks on the three logout buttons to
 * the matching handlers. unbind reverses this: it clears the fields and listeners exactly once,
 * then lets the parent binding release its own views.
 */
package com.misalia.android.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class SettingsLinkedAccountsActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    /**
     * Holds the bound activity until unbind, where it is set to null; that null also marks the
     * binding as already cleared.
     */
    private SettingsLinkedAccountsActivity target;

    /**
     * Local references to the three clickable views, kept so unbind can detach their listeners
     * after the activity's fields have been nulled.
     */
    private View soundcloudLogoutView;
    private View spotifyLogoutView;
    private View deezerLogoutView;

    public SettingsLinkedAccountsActivity_ViewBinding(final SettingsLinkedAccountsActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing from the layout,
        // so any layout must contain all five ids.
        view = Utils.findRequiredView(source, R.id.btn_settings_linked_accounts_soundcloud_logout, "field 'souncloudLogoutBtn' and method 'onSoundcloudLogoutClicked'");
        target.souncloudLogoutBtn = view;
        soundcloudLogoutView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // builds only one confirmation dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSoundcloudLogoutClicked();
            }
        });
        target.separatorSouncloud = Utils.findRequiredView(source, R.id.separator_settings_linked_accounts_soundcloud, "field 'separatorSouncloud'");
        target.separatorSpotify = Utils.findRequiredView(source, R.id.separator_settings_linked_accounts_spotify, "field 'separatorSpotify'");
        view = Utils.findRequiredView(source, R.id.btn_settings_linked_accounts_spotify_logout, "field 'spotifyLogoutBtn' and method 'onSpotifyLogoutClicked'");
        target.spotifyLogoutBtn = view;
        spotifyLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpotifyLogoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_settings_linked_accounts_deezer_logout, "field 'deezerLogoutBtn' and method 'onDeezerLogoutClicked'");
        target.deezerLogoutBtn = view;
        deezerLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeezerLogoutClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SettingsLinkedAccountsActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing, because target is nulled
        // on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.souncloudLogoutBtn = null;
        target.separatorSouncloud = null;
        target.separatorSpotify = null;
        target.spotifyLogoutBtn = null;
        target.deezerLogoutBtn = null;

        // Listeners are detached so the views no longer hold references back to the activity
        // through the anonymous classes.
        soundcloudLogoutView.setOnClickListener(null);
        soundcloudLogoutView = null;
        spotifyLogoutView.setOnClickListener(null);
        spotifyLogoutView = null;
        deezerLogoutView.setOnClickListener(null);
        deezerLogoutView = null;

        // The parent binding is released last, after this class's own fields.
        super.unbind();
    }
}
