/*
 * Shows one logout button per linked music service (SoundCloud, Spotify, Deezer), each visible
 * only when that service is linked. Each button builds a confirmation dialog whose positive action
 * logs that service out, recomputes which buttons and separators are visible, and then closes the
 * screen if no logout button is left visible. The visibility of the three logout buttons is the
 * shared state here: refreshLogoutViews writes it and finishIfNoAccountsLinked reads it, so the
 * refresh has to run first.
 */
package com.misalia.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.misalia.android.R;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.shared.model.music.MusicService;

public class SettingsLinkedAccountsActivity extends BaseToolbarActivity {

    @BindView(R.id.btn_settings_linked_accounts_soundcloud_logout)
    View souncloudLogoutBtn;

    @BindView(R.id.separator_settings_linked_accounts_soundcloud)
    View separatorSouncloud;

    @BindView(R.id.separator_settings_linked_accounts_spotify)
    View separatorSpotify;

    @BindView(R.id.btn_settings_linked_accounts_spotify_logout)
    View spotifyLogoutBtn;

    @BindView(R.id.btn_settings_linked_accounts_deezer_logout)
    View deezerLogoutBtn;

    /**
     * Recomputes visibility each time the screen becomes active, so the buttons match the linked
     * services even if they changed while the screen was away.
     */
    @Override
    protected void onActivated() {
        super.onActivated();

        refreshLogoutViews();
    }

    @Override
    protected void initApp(final Bundle savedInstanceState) {
        super.initApp(savedInstanceState);

        enterImmersiveMode();

        setContentView(R.layout.activity_settings_linked_accounts);
    }

    /**
     * Turns the three linked/unlinked flags into view visibility; views are set to GONE rather
     * than INVISIBLE so hidden rows take no space.
     */
    private void refreshLogoutViews() {
        boolean hasSoundcloud = hasMusicService(MusicService.Type.SOUNDCLOUD);
        boolean hasSpotify = hasMusicService(MusicService.Type.SPOTIFY);
        boolean hasDeezer = hasMusicService(MusicService.Type.DEEZER);

        // The separator after SoundCloud is needed only when a row follows it. With only Spotify
        // linked, this separator is visible and the Spotify separator is gone; with only
        // SoundCloud linked, both separators are gone; with only Deezer linked, both are visible.
        separatorSouncloud.setVisibility(hasDeezer || hasSpotify ? View.VISIBLE : View.GONE);
        separatorSpotify.setVisibility(hasDeezer ? View.VISIBLE : View.GONE);

        souncloudLogoutBtn.setVisibility(hasSoundcloud ? View.VISIBLE : View.GONE);
        spotifyLogoutBtn.setVisibility(hasSpotify ? View.VISIBLE : View.GONE);
        deezerLogoutBtn.setVisibility(hasDeezer ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btn_settings_linked_accounts_spotify_logout)
    void onSpotifyLogoutClicked() {
        // The string passed with the activity tags this dialog; the positive text is "continue"
        // and the negative text is "cancel". Only the positive listener is set, so cancelling
        // leaves the account linked.
        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "confirm_spotify_logout");
        builder.icon(2131165565);
        builder.titleRes(R.string.settings_linked_accounts_logout_dialog_title);
        builder.textRes(R.string.settings_linked_accounts_logout_dialog_message_spotify);
        builder.positiveTextRes(R.string.action_continue);
        builder.negativeTextRes(R.string.cancel);
        builder.positiveListener(view -> logoutSpotify(view));
        builder.build().canShow();
    }

    /**
     * Runs only from the dialog's positive action. The order matters: the visibility refresh must
     * follow the logout so that finishIfNoAccountsLinked reads visibility that is up to date.
     */
    private void logoutSpotify(View v) {
        musicServiceUsers.logout(MusicService.Type.SPOTIFY);
        refreshLogoutViews();
        finishIfNoAccountsLinked();
    }

    @OnClick(R.id.btn_settings_linked_accounts_deezer_logout)
    void onDeezerLogoutClicked() {
        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "confirm_deezer_logout");
        builder.icon(2131165558);
        builder.titleRes(R.string.settings_linked_accounts_logout_dialog_title);
        builder.textRes(R.string.settings_linked_accounts_logout_dialog_message_deezer);
        builder.positiveTextRes(R.string.action_continue);
        builder.negativeTextRes(R.string.cancel);
        builder.positiveListener(view -> logoutDeezer(view));
        builder.build().canShow();
    }

    private void logoutDeezer(View v) {
        musicServiceUsers.logout(MusicService.Type.DEEZER);
        refreshLogoutViews();
        finishIfNoAccountsLinked();
    }

    @OnClick(R.id.btn_settings_linked_accounts_soundcloud_logout)
    void onSoundcloudLogoutClicked() {
        OverlayDialog.Builder builder = new OverlayDialog.Builder(this, "confirm_music_service_logout");
        builder.icon(2131165563);
        builder.titleRes(R.string.settings_linked_accounts_logout_dialog_title);
        builder.textRes(R.string.settings_linked_accounts_logout_dialog_message_soundcloud);
        builder.positiveTextRes(R.string.action_continue);
        builder.negativeTextRes(R.string.cancel);
        builder.positiveListener(view -> logoutSoundcloud(view));
        builder.build().canShow();
    }

    private void logoutSoundcloud(View v) {
        musicServiceUsers.logout(MusicService.Type.SOUNDCLOUD);
        refreshLogoutViews();
        finishIfNoAccountsLinked();
    }

    private void finishIfNoAccountsLinked() {
        if (spotifyLogoutBtn.getVisibility() != View.VISIBLE
                && souncloudLogoutBtn.getVisibility() != View.VISIBLE
                && deezerLogoutBtn.getVisibility() != View.VISIBLE) {
            finish();
        }
    }
}
