/*
 * Shows the sync screen in a sponsoring or a non-sponsoring mode, chosen by the fragment
 * arguments. onViewCreated sets the title, icons and initial sync-button state from those
 * arguments. onStreamConnected subscribes to the stream service and, unless the view was restored,
 * gives it the sync code or client id. close() ends the sync and passes closing to the transition
 * controller. The music volume is kept in step across the system stream, the volume control view,
 * hardware volume keys and a receiver that is registered only between onStart and onStop.
 */
package com.misalia.android.player;

import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.IdRes;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.InjectView;
import butterknife.OnClick;

import com.misalia.shared.services.session.SessionManager;
import com.misalia.android.AmpApplication;
import com.misalia.android.BaseStreamFragment;
import com.misalia.android.R;
import com.misalia.android.VibrationPatterns;
import com.misalia.android.common.KeyEventListener;
import com.misalia.android.common.ProgressHelper;
import com.misalia.android.common.ResourceHelper;
import com.misalia.android.common.events.StreamEventListener;
import com.misalia.android.player.receivers.VolumeChangeReceiver;
import com.misalia.android.player.view.SyncButton;
import com.misalia.android.player.view.VolumeControlView;
import com.misalia.android.stream.StreamService;
import com.dralanor.coffeeshop.view.ViewSelector;

import java.util.List;

public class SyncFragment extends BaseStreamFragment implements KeyEventListener {

    /**
     * Argument keys: newInstance writes them and the getters at the bottom of the class read them
     * back.
     */
    private static final String KEY_CODE = "sync_code";
    private static final String KEY_SPONSORING = "sync_sponsoring";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_TRANSITION_STYLE = "transition_style";

    @InjectView(R.id.root)
    ViewGroup root;

    @InjectView(R.id.sync_bt)
    SyncButton syncButton;

    @InjectView(R.id.container)
    ViewGroup container;

    @InjectView(R.id.fake_btn)
    ImageView fakeBtn;

    @InjectView(R.id.message_selector)
    ViewSelector messageSelector;

    @InjectView(R.id.pb_positive)
    ProgressBar pbPositive;

    @InjectView(R.id.pb_queued)
    ProgressBar pbQueued;

    @InjectView(R.id.vcv_control)
    VolumeControlView vcvControl;

    @InjectView(R.id.sync_title)
    TextView tvSyncTitle;

    @InjectView(R.id.sync_explanation)
    TextView tvSyncExplanation;

    @InjectView(R.id.btn_negative)
    TextView btnNegative;

    @Inject
    SessionManager sessionManager;

    @Inject
    Vibrator vibrator;

    @Inject
    AudioManager audioManager;

    @Inject
    ResourceHelper stringResolver;

    /**
     * Id of the message the selector last switched to. It starts at message_none, so showing none
     * first does nothing.
     */
    private int currentMessageRes = R.id.message_none;

    private SyncTransitionController syncController;

    /**
     * True when the view was rebuilt from saved state. It is set in onViewCreated and checked
     * before the one-time start actions, so those actions do not repeat after recreation.
     */
    private boolean restored;

    /**
     * The same instance is added on connect and removed on disconnect, so it must not be replaced
     * in between.
     */
    private StreamEventListener streamListener = new SyncStreamListener(this);

    /**
     * A new receiver is created on each onStart and unregistered in onStop.
     */
    private VolumeChangeReceiver volumeReceiver;

    public static SyncFragment newInstanceForClient(boolean sponsoring, int clientId,
            TransitionStyle transitionStyle) {
        return newInstance(sponsoring, clientId, null, transitionStyle);
    }

    /**
     * No client id is stored in this case. A non-null code takes precedence in onStreamConnected,
     * so the Bundle default of 0 for the id is never used.
     */
    public static SyncFragment newInstanceForCode(boolean sponsoring, String code,
            TransitionStyle transitionStyle) {
        return newInstance(sponsoring, null, code, transitionStyle);
    }

    private static SyncFragment newInstance(boolean sponsoring, Integer clientId,
            String code, TransitionStyle transitionStyle) {
        SyncFragment f = new SyncFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SPONSORING, sponsoring);
        args.putString(KEY_CODE, code);
        // The key is left out for a null id. getInt then returns 0.
        if (clientId != null) {
            args.putInt(KEY_CLIENT_ID, clientId);
        }
        args.putSerializable(KEY_TRANSITION_STYLE, transitionStyle);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Inject fields. This must happen before onViewCreated or any stream callback
        // reads vibrator, audioManager or stringResolver.
        AmpApplication.getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sync, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean sponsoring = isSponsoring();
        // startSyncIfNeeded and runOnSync both go through this controller, so neither may be
        // called before this line.
        syncController = new SyncTransitionController(getTransitionStyle(), this);

        // A non-null bundle means the fragment is being recreated from saved state.
        restored = savedInstanceState != null;

        root.setOnTouchListener(new RootTouchListener(this));

        vcvControl.setVolumeListener(new SyncVolumeListener(this));

        ProgressHelper.setup(pbPositive);
        ProgressHelper.setup(pbQueued);

        // A non-sponsoring fragment starts in the syncing state. A sponsoring one starts idle
        // until onStreamConnected finds devices.
        syncButton.setSyncing(!sponsoring);

        // Only a sponsoring fragment uses its code on screen. A non-sponsoring one sends its code
        // to the stream service instead.
        boolean hasSyncCode = sponsoring && getSyncCode() != null;

        // Title choice: sponsoring with a code gives sync_title_sponsor_existing, sponsoring
        // without a code gives sync_title_sponsor, and otherwise sync_title. The empty array means
        // no format arguments.
        tvSyncTitle.setText(stringResolver.getString(
                sponsoring ?
                        (hasSyncCode ? R.string.sync_title_sponsor_existing : R.string.sync_title_sponsor) :
                        R.string.sync_title,
                new Object[0]
        ));
        fakeBtn.setImageResource(hasSyncCode ?
                R.drawable.abc_ic_clear_mtrl_alpha :
                R.drawable.abc_ic_voice_search_api_mtrl_alpha);

        if (sponsoring) {
            if (hasSyncCode) {
                syncButton.setSponsorSyncCode(getSyncCode());
            }
            // Starts the transition controller at most once, and not at all when restored.
            startSyncIfNeeded();
        }

        btnNegative.setText(sponsoring ? R.string.done : R.string.cansel);

        if (!sponsoring) {
            // highlighted and postpone are both true, so this shows message_locked.
            updateMessage(true, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Key code 0 matches no case in adjustVolume, so the step is 0. The current music volume
        // is re-applied and copied into the control; for example, 7 of a max of 15 shows as 7 of
        // 15.
        adjustVolume(0);

        volumeReceiver = new VolumeChangeReceiver(this);
        // Listens for the system volume-changed broadcast while the fragment is started.
        IntentFilter changeFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        getActivity().registerReceiver(volumeReceiver, changeFilter);
    }

    @Override
    public void onStop() {
        super.onStop();

        // This must pair with the registration in onStart. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(volumeReceiver);
    }

    @Override
    protected void onStreamConnected(StreamService streamService) {
        super.onStreamConnected(streamService);

        boolean sponsoring = isSponsoring();

        streamService.addListener(streamListener);

        // Skipped on restore so a recreated fragment does not request the track or position again.
        // A non-sponsoring fragment with a code calls setNextTrack(code); without a code it calls
        // seekTo(clientId).
        if (!restored) {
            if (!sponsoring) {
                String code = getSyncCode();
                if (code != null) {
                    streamService.setNextTrack(code);
                } else {
                    streamService.seekTo(getClientId());
                }
            }
        }

        // A sponsoring fragment shows syncing only once at least one device name is reported. A
        // non-sponsoring fragment always shows syncing.
        syncButton.setSyncing(!sponsoring || !streamService.getDeviceNames().isEmpty());
        updateExplanation(streamService.getDeviceNames());
    }

    @Override
    protected void onStreamDisconnected(StreamService streamService) {
        super.onStreamDisconnected(streamService);

        streamService.removeListener(streamListener);
    }

    /**
     * Starts the controller only when the view was not restored and the controller does not
     * already report started.
     */
    final void startSyncIfNeeded() {
        if (!restored) {
            if (!syncController.isStarted()) {
                syncController.start();
            }
        }
    }

    public void runOnSync(Runnable task) {
        syncController.run(task);
    }

    /**
     * Removed from messageSelector's pending callbacks each time showMessage runs, so a queued run
     * cannot overtake a newer message.
     */
    Runnable hideMessageTask = new ResetMessageTask(this);

    private void updateMessage(boolean highlighted, boolean postpone) {
        // When highlighted is false the result is message_none, whatever postpone is. When it is
        // true, the result is message_locked if postpone is set and message_unlocked otherwise.
        @IdRes final int messageRes = !highlighted ? R.id.message_none :
                postpone ? R.id.message_locked : R.id.message_unlocked;

        showMessage(messageRes);
    }

    private void showMessage(@IdRes int messageRes) {
        messageSelector.removeCallbacks(hideMessageTask);
        // The selector is switched only when the id changes, so repeated calls with the same id
        // leave it alone.
        if (currentMessageRes != messageRes) {
            messageSelector.a(messageRes);
            currentMessageRes = messageRes;
        }
    }

    @OnClick(R.id.btn_negative)
    void onClosedClicked() {
        close();
    }

    /**
     * A sponsoring fragment leaves the stream service untouched. A non-sponsoring one clears the
     * syncing and sync-requested flags and stops the sync if connected. In both modes the close
     * then goes through the controller.
     */
    public void close() {
        if (!isSponsoring()) {
            if (streamService != null) {
                streamService.setSyncing(false);
                streamService.setSyncRequested(false);
                streamService.stopSync();
            }
        }
        runOnSync(new CloseTask(this));
    }

    /**
     * Only the first ACTION_DOWN of a mute, down or up key is consumed. Null events, auto-repeats,
     * key-ups and other keys return false.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        if (event != null) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_VOLUME_MUTE:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        adjustVolume(event.getKeyCode());
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Computes the new level from the current music volume: up adds 1, down subtracts 1, and mute
     * subtracts the whole current level. For example, from 7 these give 8, 6 and 0. The control's
     * max is refreshed before the system stream and the control both receive the result.
     */
    private void adjustVolume(int keyCode) {
        int streamType = AudioManager.STREAM_MUSIC;
        int stepDirection = 0;
        int current = audioManager.getStreamVolume(streamType);
        int max = audioManager.getStreamMaxVolume(streamType);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                stepDirection = -current;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                stepDirection = 1;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                stepDirection = -1;
                break;
        }
        int result = current + stepDirection;
        vcvControl.setMaxVolume(max);
        setSystemVolume(result);
        setVolumeLevel(result);
    }

    public void setVolumeLevel(int level) {
        vcvControl.setVolume(level);
    }

    /**
     * Flags of 0 set the level without asking the system to show its volume UI or play a sound.
     */
    final void setSystemVolume(int level) {
        int streamType = AudioManager.STREAM_MUSIC;
        int flags = 0;
        audioManager.setStreamVolume(streamType, level, flags);
    }

    /**
     * Converts a percentage of the stream's max into a whole level by truncating. With a max of
     * 15, 40 percent gives 6.0, so 6, and 33 percent gives 4.95, so 4.
     */
    final void setVolumePercent(int percents) {
        int streamType = AudioManager.STREAM_MUSIC;
        int max = audioManager.getStreamMaxVolume(streamType);
        double result = (double) max * ((double) percents / 100d);
        setVolumeLevel((int) result);
        setSystemVolume((int) result);
    }

    /**
     * Returns false while no stream service is connected.
     */
    final boolean isPlaybackActive() {
        return streamService != null && streamService.isPlaying();
    }

    /**
     * Vibrates once, since repeat index -1 means no repeat, then plays the sync sound at full
     * player volume and releases the player when it finishes. MediaPlayer.create returns null when
     * it cannot prepare, and then only the vibration happens.
     */
    final void playFeedback() {
        vibrator.vibrate(VibrationPatterns.SYNC, -1);
        MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.sync);
        if (mp != null) {
            mp.setVolume(1f,1f);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }
    }

    /**
     * A count of zero or less shows the generic text. Exactly one device inserts its name, for
     * example ["Kitchen"]. More than one inserts the count as a string, so three devices give "3".
     */
    private void updateExplanation(List<String> deviceNames) {
        final int deviceCount = deviceNames.size();
        if (deviceCount <= 0) {
            tvSyncExplanation.setText(stringResolver.getString(R.string.sync_explanation, new Object[0]));
        } else if (deviceCount == 1) {
            tvSyncExplanation.setText(stringResolver.getString(R.string.sync_explanation_single, deviceNames.get(0)));
        } else if (deviceCount > 1) {
            tvSyncExplanation.setText(stringResolver.getString(R.string.sync_explanation_multiple, String.valueOf(deviceNames.size())));
        }
    }

    /*********************
     * KeyEventListener implementation
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // All three key callbacks go to handleKeyEvent, which acts only on the first down event.
        return handleKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return handleKeyEvent(event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, KeyEvent event) {
        return handleKeyEvent(event);
    }
    /********************/

    private String getSyncCode() {
        // Returns null for instances created with a client id.
        return getArguments().getString(KEY_CODE);
    }

    final boolean isSponsoring() {
        // Returns the Bundle default of false if the key is absent.
        return getArguments().getBoolean(KEY_SPONSORING);
    }

    private int getClientId() {
        return getArguments().getInt(KEY_CLIENT_ID);
    }

    private TransitionStyle getTransitionStyle() {
        // Returns the enum passed to newInstance, or null if null was passed.
        return (TransitionStyle) getArguments().getSerializable(KEY_TRANSITION_STYLE);
    }
}
