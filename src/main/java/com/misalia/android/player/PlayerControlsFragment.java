/*
 * Drives the music player panel. Once its view exists and a party is present, it loads the control
 * icons and the session code. When the stream service attaches, it binds the current song's
 * artwork, text and progress, and keeps the mute and play/pause buttons in step with the service.
 * Clicks go either to the session manager (next track, shuffle) or to the hosting MusicActivity
 * (share, collapse, panel state). While a request is loading, the affected buttons are disabled
 * and dimmed. The event subscription lives from onStart to onStop, and the panel slide listener
 * from onResume to onPause. Per-song flags set in bindSong decide how the shuffle and next
 * controls behave.
 */
package com.misalia.android.player;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.android.AmpApplication;
import com.misalia.android.BaseStreamFragment;
import com.misalia.android.R;
import com.misalia.android.common.ConfirmDialogBuilder;
import com.misalia.android.common.Navigator;
import com.misalia.android.common.ProgressHelper;
import com.misalia.android.common.StreamIconResolver;
import com.misalia.android.common.listener.StreamEventListener;
import com.misalia.android.music.MusicActivity;
import com.misalia.android.player.view.MuteIconFactory;
import com.misalia.android.player.view.PlayerInfoView;
import com.misalia.android.player.view.SongInfoView;
import com.misalia.android.player.view.SyncNotificationCard;
import com.misalia.android.stream.StreamService;
import com.misalia.core.model.MasterDevice;
import com.misalia.core.model.MusicService;
import com.misalia.core.model.MuteStateEvent;
import com.misalia.core.model.SongDetails;
import com.misalia.core.model.SyncPermission;
import com.misalia.core.party.controller.SessionManager;
import com.dralanor.coffeeshop.blur.BlurTransformation;
import com.dralanor.coffeeshop.util.StringUtils;
import com.dralanor.coffeeshop.view.checkable.CheckableImageButton;
import com.dralanor.coffeeshop.view.checkable.MuteCheckedListener;
import com.dralanor.scratch.core.event.Subscription;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.squareup.picasso.Picasso;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class PlayerControlsFragment extends BaseStreamFragment {

    private static final String TAG = PlayerControlsFragment.class.getName();

    /**
     * Each field below is assigned by the view injector from the inflated layout. Each is null
     * before that and again after its reset.
     */
    @InjectView(R.id.containerPlayer)
    View container;

    @InjectView(R.id.ivCoverMinimized)
    ImageView ivCoverMinimized;

    @InjectView(R.id.ivCoverBlur)
    ImageView ivCoverBlur;

    @InjectView(R.id.ivSpeakersCollapsedNextBtn)
    ImageView ivSpeakersCollapsedNextBtn;

    @InjectView(R.id.ivPlayerCollapsedShareBtn)
    ImageView ivPlayerCollapsedShareBtn;

    @InjectView(R.id.cibShuffle)
    CheckableImageButton cibShuffle;

    @InjectView(R.id.ivShuffleDisabled)
    ImageView ivShuffleDisabled;

    @InjectView(R.id.ivPreviousBtn)
    ImageView ivPreviousBtn;

    /**
     * Its checked state mirrors whether the stream service is playing. Service-driven updates go
     * through setPlayPauseChecked so the listener does not fire.
     */
    @InjectView(R.id.cibPlayPauseBtn)
    CheckableImageButton cibPlayPauseBtn;

    @InjectView(R.id.ivNextBtn)
    ImageView ivNextBtn;

    @InjectView(R.id.pbSkip)
    ProgressBar pbSkip;

    @InjectView(R.id.pbSkipCollapsed)
    ProgressBar pbSkipCollapsed;

    @InjectView(R.id.pbPlayPause)
    ProgressBar pbPlayPause;

    @InjectView(R.id.cibMute)
    CheckableImageButton cibMute;

    @InjectView(R.id.controlsBar)
    ViewGroup controlsBar;

    @InjectView(R.id.playerInfo)
    PlayerInfoView playerInfoView;

    @InjectView(R.id.layoutInfo)
    LinearLayout layoutInfo;

    @InjectView(R.id.layoutPlayerInfoTitle)
    LinearLayout layoutPlayerInfoTitle;

    @InjectView(R.id.ivCoverAlbum)
    ImageView ivCoverAlbum;

    @InjectView(R.id.viewTransient)
    View viewTransient;

    @InjectView(R.id.songInfoView)
    SongInfoView songInfoView;

    @InjectView(R.id.layoutPlayerControls)
    LinearLayout layoutPlayerControls;

    @InjectView(R.id.layoutSkipBtn)
    FrameLayout layoutSkipBtn;

    @InjectView(R.id.pbMiniProgress)
    ProgressBar pbMiniProgress;

    @InjectView(R.id.pbCoverProgress)
    ProgressBar pbCoverProgress;

    @InjectView(R.id.cardSyncingMessageNotif)
    SyncNotificationCard cardSyncingMessageNotif;

    @InjectView(R.id.tvPoweredBy)
    TextView tvPoweredBy;

    @InjectView(R.id.tvSessionCode)
    TextView tvSessionCode;

    @InjectView(R.id.btnPlayerEndParty)
    FrameLayout btnPlayerEndParty;

    /**
     * Read from onViewCreated on, so it must be set by then. This class never assigns it.
     */
    SessionManager partyController;

    /**
     * Created in onViewCreated. togglePanel relies on it, so togglePanel must not be called before
     * the view exists.
     */
    SlideAlphaHelper slideAlphaHelper;

    Navigator navigator;

    /**
     * Snapshot of the manager's party, taken in onViewCreated. A null value skips the whole
     * control setup there.
     */
    MasterDevice party;

    /**
     * Last song passed to bindSong, possibly null. The shuffle click reads it to pick which
     * service the upgrade dialog refers to.
     */
    private SongDetails currentSong;

    /**
     * The listeners are built once per fragment and reused. The same instances are reattached
     * after temporary detaching and removed on service detach, so their identity matters.
     */
    private PanelSlideListener panelSlideListener = new PanelSlideHandler(this);

    private StreamEventListener streamListener = new StreamEventHandler(this);

    private MuteCheckedListener muteListener = new MuteChangeHandler(this);

    private MuteCheckedListener playPauseListener = new PlayPauseChangeHandler(this);

    /**
     * Shared by both next buttons. Leaving the loading state puts it back on each of them.
     */
    private Drawable nextButtonDrawable;

    private Subscription subscription;

    /**
     * Saved in onSaveInstanceState, so the limit dialog is not shown again just because the
     * fragment was recreated.
     */
    private boolean limitReached;

    /**
     * Set per song in bindSong. When loading ends, this flag decides whether both next buttons
     * become enabled again.
     */
    private boolean nextEnabled;

    private boolean upgradeRequired;

    private boolean orderedPlayback;

    /**
     * Expanded sets alpha to 1 and collapsed sets it to 0. Any other panel state, such as ANCHORED
     * or HIDDEN, is forced to collapsed and given alpha 0.
     */
    public void togglePanel() {
        if (getMusicActivity().getPanelState()== PanelState.EXPANDED) {
            slideAlphaHelper.setAlpha(1);
        } else if (getMusicActivity().getPanelState()== PanelState.COLLAPSED) {
            slideAlphaHelper.setAlpha(0);
        }
        else {
            getMusicActivity().setPanelState(PanelState.COLLAPSED);
            slideAlphaHelper.setAlpha(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before any view callback, so the injected collaborators
        // exist by onViewCreated.
        AmpApplication.getGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view. Passing
        // the container still gives the root its layout params.
        return inflater.inflate(R.layout.frgmt_player_controls, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so they must already be injected
        // by then.
        super.onViewCreated(view, savedInstanceState);
        this.slideAlphaHelper = new SlideAlphaHelper(this);
        playerInfoView.setSpeakersMode(false);
        this.party = partyController.getParty();
        // Without a party, no icons, listeners, drag view or panel are set up, and the panel is
        // not shown from here.
        if (party != null) {
            ProgressHelper.show(pbSkip);
            ProgressHelper.show(pbSkipCollapsed);
            ProgressHelper.show(pbPlayPause);
            ivSpeakersCollapsedNextBtn
                    .setImageDrawable(MuteIconFactory.getIcon(getResources(), R.drawable.ico_btn_skip));
            cibShuffle.setImageDrawable(MuteIconFactory.getShuffleIcon(getResources()));
            ivShuffleDisabled.setImageDrawable(MuteIconFactory.getShuffleDisabledIcon(getResources()));
            ivPreviousBtn.setImageDrawable(MuteIconFactory.getIcon(getResources(), R.drawable.ico_btn_previous));
            cibPlayPauseBtn.setImageDrawable(MuteIconFactory.getPlayPauseIcon(getResources(), true));
            nextButtonDrawable = MuteIconFactory.getIcon(getResources(), R.drawable.ico_btn_skip);
            ivNextBtn.setImageDrawable(nextButtonDrawable);
            cibMute.setImageDrawable(MuteIconFactory.getMuteIcon(getResources()));
            // The checked-change listeners are attached only after the icons are in place.
            cibMute.setOnCheckedChangeListener(muteListener);
            cibPlayPauseBtn.setOnCheckedChangeListener(playPauseListener);
            // The previous button and the disabled-shuffle image start out not clickable.
            ivPreviousBtn.setEnabled(false);
            ivShuffleDisabled.setEnabled(false);
            // initialize drag view to be the whole top bar
            getMusicActivity().setDragView(controlsBar);
            // setChecked does not trigger the click binding, so restoring the party's shuffle
            // state sends no toggle request.
            cibShuffle.setChecked(party.isShuffleEnabled());
            playerInfoView.updateSlowNetwork(false, false);
            // initialize party code TextViews
            tvSessionCode.setText(this.party.getSessionCode());
            playerInfoView.setPartyCode(this.party.getSessionCode());
            getMusicActivity().showPanel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A fresh subscription is made on each start and released in onStop, so events reach the
        // fragment only while it is started.
        subscription = partyController.getEvents().subscribe(new SubscriptionHandler(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // post runs the runnable later on the UI thread, after the view has been attached, rather
        // than during onResume itself.
        playerInfoView.post(new PlayerInfoPostRunnable(this));
        getMusicActivity().setPanelSlideListener(panelSlideListener);
        // Search info is reapplied on every resume, so changes made on the navigator while paused
        // are shown.
        updateSearchInfo();
    }

    @Override
    public void onPause() {
        // The listener is cleared before super.onPause so the activity stops calling a paused
        // fragment. The cast selects the overload that takes a PanelSlideListener for the null
        // argument.
        getMusicActivity().setPanelSlideListener((PanelSlideListener) null);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The null check lets onStop run even if no subscription was made. Nulling the field
        // prevents a second unsubscribe.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @OnClick(R.id.ivSpeakersCollapsedNextBtn)
    void onCollapsedNextClicked() {
        // Unlike onNextClicked, this adds no track-event callback before asking for the next
        // track.
        setNextLoading(true);
        partyController.nextTrack(party);
    }

    @OnClick(R.id.ivNextBtn)
    void onNextClicked() {
        setNextLoading(true);
        // The callback is registered before nextTrack is sent, so it is already in place when the
        // track result comes back.
        partyController.getTrackEvents().addCallback(new NextTrackCallback(this));
        partyController.nextTrack(party);
    }

    @OnClick(R.id.cibShuffle)
    void onShuffleClicked(final View v) {
        // With ordered playback, the button is disabled to block repeat taps, callbacks are
        // registered for both the shuffle and the track event, and the toggle is sent. Otherwise,
        // an upgrade dialog is shown for the current song's service if an upgrade is required and
        // a song is known. Any other case gets the generic upgrade message.
        if (orderedPlayback) {
            v.setEnabled(false);
            partyController.getShuffleEvents().addCallback(new ShuffleEnableCallback(this, v));
            partyController.getTrackEvents().addCallback(new ShuffleDisableCallback(this, v));
            partyController.toggleShuffle(party);
        } else if (upgradeRequired && currentSong != null) {
            getStreamActivity().showUpgradeDialog(currentSong.getService());
        } else {
            getStreamActivity().showMessage(getString(R.string.upgrade_dialog_text));
        }
    }

    @OnClick(R.id.ivPreviousBtn)
    void onPreviousClicked() {
    }

    @OnClick(R.id.cardSyncingMessageNotif)
    void onPlayerSyncingNotifClicked() {
        // The service may be detached, and the dialog only makes sense when at least one device
        // name is reported.
        if (streamService != null) {
            if (!streamService.getDeviceNames().isEmpty()) {
                getDeviceDialogs().showSyncDialog(party.getSessionCode());
            }
        }
    }

    @OnClick({R.id.infoTvPartyCode, R.id.ivPlayerCollapsedShareBtn})
    void onPlayerSharePartyCodeClicked() {
        getMusicActivity().showShareDialog();
    }

    public void updateSearchInfo() {
        // Each value is applied only when it is non-null, so a value already on the view stays if
        // the navigator has none.
        if (navigator.getSearchType() != null) {
            playerInfoView.setSearchType(navigator.getSearchType());
        }
        if (navigator.getSearchResource() != null) {
            playerInfoView.setSearchResource(navigator.getSearchResource());
        }
    }

    /**
     * For a null song or empty artwork URL, both covers get the default image and the blur is
     * cleared. Otherwise three loads run, each with the view's current drawable as placeholder.
     * The old art stays visible until the new art arrives, and a failed load falls back to the
     * default cover.
     */
    private void bindSong(final SongDetails song) {
        currentSong = song;
        if (song == null || StringUtils.isEmpty(song.getArtworkUrl())) {
            Picasso.with(getActivity())
                    .load(R.drawable.playlist_default_cover).into(ivCoverAlbum);
            Picasso.with(getActivity())
                    .load(R.drawable.playlist_default_cover).into(ivCoverMinimized);
            ivCoverBlur.setImageDrawable(null);
        } else {
            Picasso.with(getActivity())
                    .load(song.getArtworkUrl())
                    .placeholder(ivCoverAlbum.getDrawable())
                    .error(R.drawable.playlist_default_cover)
                    .into(ivCoverAlbum);
            Picasso.with(getActivity())
                    .load(song.getArtworkUrl())
                    .placeholder(ivCoverMinimized.getDrawable())
                    .error(R.drawable.playlist_default_cover)
                    .into(ivCoverMinimized);
            final BlurTransformation blur = new BlurTransformation(getStreamActivity(), 25, 1);
            Picasso.with(getActivity()).load(song.getArtworkUrl())
                    .transform(blur)
                    .placeholder(ivCoverBlur.getDrawable())
                    .error(R.drawable.playlist_default_cover)
                    .into(ivCoverBlur);
        }
        songInfoView.setSongInfo(song);
        playerInfoView.setSongInfo(song);
        if (song != null) {
            // Worked case: an unrestricted, non-premium song with the flag false shows the dialog
            // and sets the flag, so a second such song shows nothing. A restricted song clears the
            // flag further down, so the next unrestricted song shows the dialog again.
            if (!limitReached && !song.isRestricted() && !song.isPremium()) {
                showLimitReachedDialog();
                limitReached = true;
            }
            // For example, not premium and restricted gives true, while any premium song gives
            // false.
            nextEnabled = !song.isPremium() && song.isRestricted();
            // One specific service replaces the shuffle button with the disabled shuffle image.
            // Every other service shows the real button.
            if (MusicService.SONGZA == song.getService()) {
                ivShuffleDisabled.setVisibility(View.VISIBLE);
                cibShuffle.setVisibility(View.GONE);
            } else {
                ivShuffleDisabled.setVisibility(View.GONE);
                cibShuffle.setVisibility(View.VISIBLE);
            }
            if (song.isRestricted() && limitReached) {
                limitReached = false;
            }
            // Both permission flags are recomputed for each song from the party's permissions for
            // that song's service. onShuffleClicked chooses its path from them.
            upgradeRequired = party.hasPermission(song.getService(), SyncPermission.UPGRADE_TO_PREMIUM);
            orderedPlayback = party.hasPermission(song.getService(), SyncPermission.ORDERED_PLAYBACK);
            int icon = song == null ? 0 : getPoweredByIcon(song.getService());
            tvPoweredBy.setVisibility(View.VISIBLE);
            // A resource id of 0 leaves the start drawable empty.
            tvPoweredBy.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            tvPoweredBy.setText(getPoweredByText(song.getService()));
            updateSearchInfo();
        } else {
            // A null song clears both flags, so a later shuffle tap falls through to the generic
            // upgrade message.
            upgradeRequired = false;
            orderedPlayback = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only limitReached is saved. The other flags are rebuilt by bindSong when the service
        // attaches again.
        outState.putBoolean("limitReached", limitReached);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Defaults to false when the key is absent from the restored bundle.
            this.limitReached = savedInstanceState.getBoolean("limitReached", false);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    final MusicActivity getMusicActivity() {
        // The cast assumes the host is a MusicActivity. Any other host throws ClassCastException
        // at the first call.
        return ((MusicActivity) getActivity());
    }

    @Override
    protected void onServiceAttached(final StreamService connectedStreamService) {
        super.onServiceAttached(connectedStreamService);
        // The listener is added before the current state is read, so changes after the snapshot
        // still arrive through the listener.
        connectedStreamService.addStreamListener(streamListener);
        bindSong(connectedStreamService.getCurrentSong());
        updateMute(connectedStreamService.getMuteState());
        // Position and duration go straight to setProgress, which sets the max before the
        // progress.
        setProgress(connectedStreamService.getPlaybackPosition(),
                connectedStreamService.getPlaybackDuration());
        cardSyncingMessageNotif.setSyncingDevices(connectedStreamService.getDeviceNames());
        // The slow-network display is refreshed from whether the service is playing audio at
        // attach time.
        playerInfoView.updateSlowNetwork(connectedStreamService.isPlayingAudio(), false);
    }

    @OnClick({R.id.vHideBtn})
    void onHideClicked() {
        collapsePanel();
    }

    public void collapsePanel() {
        // Both the hide button and outside callers end up collapsing the panel through this call.
        getMusicActivity().setPanelState(PanelState.COLLAPSED);
    }

    @OnClick(R.id.btnPlayerEndParty)
    void onEndPartyClicked() {
        // Ending the party happens only through the confirm callback, which receives this
        // fragment.
        new ConfirmDialogBuilder(getStreamActivity())
                .title(R.string.party_end_confirm_title)
                .message(R.string.party_end_confirm_message)
                .positive(R.string.party_end_confirm_positive)
                .negative(R.string.party_end_confirm_negative)
                .onConfirm(new EndPartyCallback(this)).show();
    }

    @Override
    protected void onServiceDetached(final StreamService connectedStreamService) {
        super.onServiceDetached(connectedStreamService);
        // Removes the same listener instance that onServiceAttached added.
        connectedStreamService.removeStreamListener(streamListener);
    }

    private void updateMute(final MuteStateEvent muteStateEvent) {
        // Mute state is read from streamService. The listener is detached around setChecked so a
        // service-driven update is not echoed back as a user toggle.
        cibMute.setOnCheckedChangeListener(null);
        cibMute.setChecked(streamService.isMuted());
        cibMute.setOnCheckedChangeListener(muteListener);
        setPlayPauseChecked(streamService.isPlaying());
    }

    private void setPlayPauseChecked(boolean checked) {
        // detach the listener so that updating the state doesn't trigger it
        cibPlayPauseBtn.setOnCheckedChangeListener(null);
        cibPlayPauseBtn.setChecked(checked);
        cibPlayPauseBtn.setOnCheckedChangeListener(playPauseListener);
    }

    /**
     * Loading disables play/pause and both next buttons, shows both skip spinners, and sets the
     * loading image state. The collapsed button is dimmed to 0.4 only when the panel is not
     * expanded, otherwise its alpha is left alone. Leaving loading re-enables both next buttons
     * only when nextEnabled is true. It also sets the shared drawable again and invalidates it, so
     * the idle image is redrawn.
     */
    private void setNextLoading(final boolean loading) {
        cibPlayPauseBtn.setEnabled(!loading);
        if (loading) {
            pbSkipCollapsed.setVisibility(View.VISIBLE);
            ivSpeakersCollapsedNextBtn.setEnabled(false);
            if (getMusicActivity().getPanelState() != PanelState.EXPANDED) {
                ivSpeakersCollapsedNextBtn.setAlpha(0.4f);
            }
            ivSpeakersCollapsedNextBtn.setImageState(MuteIconFactory.STATE_LOADING, true);
            pbSkip.setVisibility(View.VISIBLE);
            ivNextBtn.setEnabled(false);
            ivNextBtn.setImageState(MuteIconFactory.STATE_LOADING, true);
            ivNextBtn.setAlpha(0.4f);
        } else {
            ivNextBtn.setImageState(MuteIconFactory.STATE_IDLE, true);
            ivNextBtn.setEnabled(nextEnabled);
            ivSpeakersCollapsedNextBtn.setEnabled(nextEnabled);
            ivNextBtn.setAlpha(1f);
            if (getMusicActivity().getPanelState() != PanelState.EXPANDED) {
                ivSpeakersCollapsedNextBtn.setAlpha(1f);
            }
            ivNextBtn.setImageDrawable(nextButtonDrawable);
            ivNextBtn.invalidate();
            ivSpeakersCollapsedNextBtn.setImageDrawable(nextButtonDrawable);
            ivSpeakersCollapsedNextBtn.invalidate();
            ivSpeakersCollapsedNextBtn.setImageState(MuteIconFactory.STATE_IDLE, true);
            pbSkipCollapsed.setVisibility(View.INVISIBLE);
            pbSkip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The next buttons stay enabled only while not loading and nextEnabled is true. For example,
     * loading disables both, and after loading a song with nextEnabled false still leaves them
     * disabled.
     */
    final void setPlayPauseLoading(final boolean loading) {
        ivNextBtn.setEnabled(!loading && nextEnabled);
        ivSpeakersCollapsedNextBtn.setEnabled(!loading && nextEnabled);
        if (loading) {
            pbPlayPause.setVisibility(View.VISIBLE);

            cibPlayPauseBtn.setEnabled(false);
            cibPlayPauseBtn.setAlpha(0.4f);
            cibPlayPauseBtn.setImageState(MuteIconFactory.STATE_LOADING, true);
        } else {
            pbPlayPause.setVisibility(View.INVISIBLE);

            cibPlayPauseBtn.setImageState(MuteIconFactory.STATE_IDLE, true);
            cibPlayPauseBtn.setEnabled(true);
            cibPlayPauseBtn.setAlpha(1f);
        }
    }

    /**
     * The max is set before the progress because ProgressBar clamps progress to the current max.
     * With an old max of 100, a progress of 120000 set first would clamp to 100 before a duration
     * of 240000 arrived.
     */
    final void setProgress(final int progress, final int duration) {
        pbMiniProgress.setMax(duration);
        pbMiniProgress.setProgress(progress);

        pbCoverProgress.setMax(duration);
        pbCoverProgress.setProgress(progress);
    }

    final void showLimitReachedDialog() {
        // One typeface is loaded and passed for both dialog slots.
        final Typeface robotoTtf = TypefaceUtils.load(getActivity().getAssets(),
                getString(R.string.font_type_roboto_light));
        new ConfirmDialogBuilder(getActivity())
                .message(R.string.music_limit_reached_title)
                .positive(R.string.music_limit_reached_description)
                .typefaces(robotoTtf, robotoTtf)
                .show();
    }

    private String getPoweredByText(final MusicService service) {
        // A local device stream gets its own label. Every other service gets the powered-by text,
        // a newline, and the service name in upper case.
        if (MusicService.LOCALDEVICESTREAM.equals(service)) {
            return getString(R.string.stream_device_streamed);
        } else {
            return getString(R.string.stream_powered_by)
                    + "\n" + service.getName().toUpperCase();
        }
    }

    private int getPoweredByIcon(final MusicService service) {
        // The icon resource comes from the resolver entry for the service.
        return StreamIconResolver.resolve(service).getIconRes();
    }
}
