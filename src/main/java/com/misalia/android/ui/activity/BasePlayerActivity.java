/*
 * Provides a fragment base for party player screens. It injects its services on create and, on
 * every start, subscribes to player state on the main thread. When the player first reaches
 * STARTED, the handler calls the subclass's onStarted once per fragment instance. It also has
 * helpers that cast the host activity, show the Bluetooth beta and quit prompts, and look up music
 * service users.
 */
package com.misalia.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.navigation.Navigator;
import com.misalia.android.party.PlayerService;
import com.misalia.android.account.AndroidAuthManager;
import com.misalia.android.ui.feedback.FeedbackActivity;
import com.misalia.android.ui.view.overlay.dialog.OverlayDialog;
import com.misalia.android.ui.view.v1.OverlayQueue;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;
import com.dralanor.scratch.dispatch.MainThreadDispatcher;
import com.dralanor.scratch.listeners.Observable;

public abstract class BasePlayerActivity extends AmpBaseFragment {

    protected PlayerService partyState;

    protected AndroidAuthManager musicUsers;

    protected OverlayQueue overlayManager;

    /**
     * Keeps onStarted to a single call even though onStart adds a new state subscription each time
     * the fragment starts.
     */
    private boolean hasStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmpApplication.getAppComponent().inject(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        subscriptions.add(partyState.stateChanged()
                .observeOn(MainThreadDispatcher.create())
                .subscribe(this::handlePartyState));
    }

    private void handlePartyState(Observable.Subscription ignored, PlayerService partyState) {
        handleStateStarted(partyState);
    }

    /**
     * Only STARTED reacts; every other connection state is ignored here.
     */
    private synchronized void handleStateStarted(PlayerService partyState) {
        switch (partyState.getConnectionState()) {
            case STARTED:
                if (!hasStarted) {
                    hasStarted = true;
                    onStarted();
                }
                break;
            default:
                break;
        }
    }

    protected abstract void onStarted();

    public MusicServiceUser getMusicServiceUser(MusicService.Type musicServiceType) {
        return musicUsers.getUser(musicServiceType);
    }

    protected BasePartyActivity getBaseActivity() {
        // Assumes the fragment is attached to a BasePartyActivity; any other host throws
        // ClassCastException, and a detached fragment yields null.
        return (BasePartyActivity) getActivity();
    }

    protected PartyPlayerActivity getPartyPlayerActivity() {
        return (PartyPlayerActivity) getActivity();
    }

    public boolean isBluetoothDialogEnabled() {
        return false;
    }

    protected void showBluetoothBetaDialog() {
        // The host must be a StartedStateActivity, otherwise the cast throws. The dialog is shown
        // through canShow, not the overlay queue.
        final StartedStateActivity startedStateActivity = (StartedStateActivity)getActivity();
        final OverlayDialog.Builder builder = new OverlayDialog.Builder(startedStateActivity, "bluetooth_in_beta");
        builder.titleRes(R.string.bt_beta_title);
        builder.icon(R.drawable.ic_bluetooth);
        builder.textRes(R.string.bt_beta_msg);
        builder.neutralTextRes(R.string.report_a_bug);
        builder.neutralListener(this::onFeedbackClick);
        builder.build()
                .canShow();
    }

    protected void showQuitPartyDialog() {
        getBaseActivity().showEndPartyConfirm();
    }

    private void onFeedbackClick(View view) {
        // When detached, the feedback screen is opened through an app-level launcher because no
        // activity is available to start it from.
        if (getActivity() != null) {
            Navigator.newActivityLauncher(getActivity(), FeedbackActivity.class)
                    .start();
        } else {
            Navigator.newAppIntentBuilder(FeedbackActivity.class).start();
        }
    }

    public boolean hasMusicService(MusicService.Type musicServiceType) {
        // Counts the service as present only when the auth manager returns a non-null user for
        // that type.
        return getMusicServiceUser(musicServiceType) != null;
    }

}
