/*
 * Connects PlayerFragment to the views of its inflated layout. inject looks up each view by
 * resource id inside source, casts it to the type of the matching field and stores it on target.
 * Clickable views also get a debouncing listener that forwards the tap to one of the fragment's
 * handler methods. reset sets the same 22 fields back to null but leaves the click listeners on
 * the old views. inject has to run after the layout exists and before any of these fields is read.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misalia.android.R;
import com.misalia.android.ui.player.components.PlayerInfoView;
import com.misalia.android.ui.player.components.SongInfoView;
import com.misalia.android.ui.profile.CurrentProfilePictureButton;

/**
 * Has only static helpers and no state; everything it touches lives on the PlayerFragment passed
 * in.
 */
public class PlayerFragment$$ViewInjector {
    /**
     * target is final so the anonymous listeners below can call its handler methods later. source
     * is whatever the Finder searches in. One local view variable is reused, and each lookup is
     * cast at once, so a layout whose view type differs from the field fails with a
     * ClassCastException at that field.
     */
    public static void inject(ButterKnife.Finder finder, final PlayerFragment target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from source; the quoted description goes
        // into that error so it names the binding that broke.
        view = finder.findRequiredView(source, R.id.player_info_view, "field 'playerInfoView'");
        target.playerInfoView = (PlayerInfoView) view;
        view = finder.findRequiredView(source, R.id.player_song_info, "field 'songInfoView'");
        target.songInfoView = (SongInfoView) view;
        view = finder.findRequiredView(source, R.id.pb_player_info_full_progress, "field 'pbTrackProgress'");
        target.pbTrackProgress = (ProgressBar) view;
        // This view both fills a field and receives a click handler, so the description names the
        // field and the method.
        view = finder.findRequiredView(source, R.id.iv_playlist_control_switch, "field 'ivPlaylistControlSwitch' and method 'onPlaylistControlClicked'");
        target.ivPlaylistControlSwitch = (ImageView) view;
        // DebouncingOnClickListener ignores a click that arrives before the previous debounced
        // click has been processed on the main thread, so a fast double tap reaches
        // onPlaylistControlClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlaylistControlClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.fl_party_queue_container, "field 'flPartyQueueContainer'");
        target.flPartyQueueContainer = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.tv_playlist_control_switch_count, "field 'tvPlaylistControlSwitchCount'");
        target.tvPlaylistControlSwitchCount = (TextView) view;
        view = finder.findRequiredView(source, R.id.fl_playlist_control_switch_container, "field 'flPlaylistControlSwitchContainer'");
        target.flPlaylistControlSwitchContainer = (FrameLayout) view;
        // The whole pill layout is clickable; a tap opens the bluetooth dialog built in
        // onBluetoothPillClicked.
        view = finder.findRequiredView(source, R.id.bluetooth_connected_pill, "field 'layoutBluetoothConnectedPill' and method 'onBluetoothPillClicked'");
        target.layoutBluetoothConnectedPill = (LinearLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBluetoothPillClicked();
            }
        });
        // Tapping the no-internet pill goes to onNoInternetPillClicked, which shows a dialog only
        // to guests.
        view = finder.findRequiredView(source, R.id.no_internet_pill, "field 'layoutNoInternetPill' and method 'onNoInternetPillClicked'");
        target.layoutNoInternetPill = (LinearLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoInternetPillClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.invite_friends_btn, "field 'btnInviteFriends' and method 'onPlayerSharePartyCodeClicked'");
        target.btnInviteFriends = (Button) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayerSharePartyCodeClicked();
            }
        });
        // The cast requires leave_btn to be an ImageButton in the layout, as the field type
        // demands.
        view = finder.findRequiredView(source, R.id.leave_btn, "field 'btnLeave' and method 'onClientCloseClicked'");
        target.btnLeave = (ImageButton) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClientCloseClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.btconnected_icon, "field 'btnConnectedIcon'");
        target.btnConnectedIcon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.queue_bar_back_btn, "field 'btnQueueBack' and method 'onQueueBack'");
        target.btnQueueBack = (ImageButton) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQueueBack();
            }
        });
        // Only bound as a field here; no click listener is attached to this container.
        view = finder.findRequiredView(source, R.id.ll_host_player_controls, "field 'layoutPlayerControls'");
        target.layoutPlayerControls = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.player_setting_btn, "field 'ivPLayerSettingsBtn' and method 'onPartySettingClicked'");
        target.ivPLayerSettingsBtn = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPartySettingClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.player_previous_btn, "field 'ivPreviousBtn' and method 'onPreviousClicked'");
        target.ivPreviousBtn = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviousClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.player_play_btn, "field 'ivPlayBtn' and method 'onPlayPauseClicked'");
        target.ivPlayBtn = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayPauseClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.player_next_btn, "field 'ivNextBtn' and method 'onNextClicked'");
        target.ivNextBtn = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.player_repeat, "field 'ivRepeatBtn' and method 'onRepeatClicked'");
        target.ivRepeatBtn = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRepeatClicked();
            }
        });
        // The profile button is bound without a handler here, so any click behaviour it has comes
        // from its own class.
        view = finder.findRequiredView(source, R.id.iv_profile_button, "field 'profilePictureButton'");
        target.profilePictureButton = (CurrentProfilePictureButton) view;
        // btnOpenSearch is a ViewGroup, so a tap anywhere inside it calls onSearchClick;
        // updateSearchButton may disable it.
        view = finder.findRequiredView(source, R.id.bt_open_search, "field 'btnOpenSearch' and method 'onSearchClick'");
        target.btnOpenSearch = (ViewGroup) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick();
            }
        });
        // Bound last; updateSearchButton starts and clears a pulse animation on this background
        // view.
        view = finder.findRequiredView(source, R.id.bt_open_search_bg, "field 'btnOpenSearchBg'");
        target.btnOpenSearchBg = (ViewGroup) view;
    }

    /**
     * Drops the fragment's references to the views set by inject so the old view tree is no longer
     * reachable through them. The click listeners stay on those views and still capture target,
     * and any later access to these fields before a new inject gets null.
     */
    public static void reset(PlayerFragment target) {
        target.playerInfoView = null;
        target.songInfoView = null;
        target.pbTrackProgress = null;
        target.ivPlaylistControlSwitch = null;
        target.flPartyQueueContainer = null;
        target.tvPlaylistControlSwitchCount = null;
        target.flPlaylistControlSwitchContainer = null;
        target.layoutBluetoothConnectedPill = null;
        target.layoutNoInternetPill = null;
        target.btnInviteFriends = null;
        target.btnLeave = null;
        target.btnConnectedIcon = null;
        target.btnQueueBack = null;
        target.layoutPlayerControls = null;
        target.ivPLayerSettingsBtn = null;
        target.ivPreviousBtn = null;
        target.ivPlayBtn = null;
        target.ivNextBtn = null;
        target.ivRepeatBtn = null;
        target.profilePictureButton = null;
        target.btnOpenSearch = null;
        target.btnOpenSearchBg = null;
    }
}
