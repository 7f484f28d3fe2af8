/*
 * Keeps an activity bound to MusicPlayerService while it is started and passes the service's state
 * to MusicListener hooks that subclasses override. On start it waits on the party manager's
 * shutting-down observable until it reports false, then binds. When the binder returns the
 * service, the activity registers as a listener and waits for prepare() on the UI thread: true
 * leads to onServiceConnected, false ends the party. On stop the subscription is cancelled, the
 * service is unbound and the disconnect path is run by hand. The musicPlayerService field is the
 * shared state that every action method checks for null.
 */
package com.misalia.android.common.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import com.misalia.android.AmpApplication;
import com.misalia.android.core.AndroidPartyManager;
import com.misalia.android.service.MusicListener;
import com.misalia.android.service.MusicPlayerService;
import com.misalia.core.playerUI.CurrentSong;
import com.misalia.core.playerUI.PlayerUIEvents;
import com.misalia.shared.model.Song;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.UiThreadDispatchQueue;

import javax.inject.Inject;

/**
 * Activity bound to the player service.
 * Workflow: {@link #onAmpMeCreate} -> {@link #onAmpMeStart} ->
 * {@link #onServiceConnected} -> {@link #onPlayState} ... / {@link #onServiceDisconnected}
 */
abstract public class PartyServiceActivity extends BaseActivity implements MusicListener {

    /**
     * Filled by the component injection in onAmpMeCreate, which must happen before onAmpMeStart
     * reads it.
     */
    @Inject
    protected AndroidPartyManager androidPartyManager;

    /**
     * Set by the connection callback and cleared on disconnect, so it is null whenever no service
     * is held; callers check it first.
     */
    @Nullable
    protected MusicPlayerService musicPlayerService;

    /**
     * Set once a bind has been requested and cleared on stop, so unbindService is only called
     * after bindService.
     */
    private boolean serviceBound;
    /**
     * Held so that a restart or a stop can cancel a wait that has not yet led to a bind.
     */
    private SCRATCHCancelable serviceStateCancellable;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast expects the in-process LocalBinder; any other binder type would throw
            // ClassCastException here.
            MusicPlayerService.LocalBinder binder = (MusicPlayerService.LocalBinder) service;
            musicPlayerService = binder.getService();
            if (musicPlayerService != null) {
                musicPlayerService.registerListener(PartyServiceActivity.this);
                // prepare() is delivered once on the UI thread; the field is checked again inside
                // because a stop can clear it while the result is pending.
                musicPlayerService.prepare().subscribeOnce(new SCRATCHObservable.Callback<Boolean>() {
                    @Override
                    public void onEvent(SCRATCHObservable.Token token, Boolean isConnected) {
                        if (musicPlayerService != null) {
                            // A false result ends the party instead of announcing the connection
                            // to subclasses.
                            if (isConnected) {
                                PartyServiceActivity.this.onServiceConnected(musicPlayerService);
                            } else {
                                endParty();
                            }
                        }
                    }
                }, UiThreadDispatchQueue.getSharedInstance());
            } else {
                endParty();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Acts only while a service is held, so calling this by hand from onAmpMeStop does not
            // notify or unregister twice.
            if (musicPlayerService != null) {
                PartyServiceActivity.this.onServiceDisconnected(musicPlayerService);
                // Cleared after the hook so that onServiceDisconnected still receives the last
                // service to unregister from.
                musicPlayerService = null;
            }
        }
    };

    @Override
    protected void onAmpMeCreate(Bundle savedInstanceState) {
        super.onAmpMeCreate(savedInstanceState);
        // The activity is not usable before this injection, because androidPartyManager and the
        // inherited persistentStorage are set here.
        AmpApplication.component().inject(this);
        persistentStorage.clearRecentActions();
    }

    @Override
    protected void onAmpMeStart() {
        super.onAmpMeStart();

        // Drops a wait left over from an earlier start, so two subscriptions cannot both call
        // bindService.
        if (serviceStateCancellable != null) {
            serviceStateCancellable.cancel();
        }

        serviceStateCancellable = androidPartyManager.getServiceShuttingDownObservable().subscribe(new SCRATCHObservable.Callback<Boolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean isServiceShuttingDown) {
                // Values of true are ignored while the service shuts down. The first false value
                // unsubscribes before binding, so later values cannot bind a second time.
                if (!isServiceShuttingDown) {
                    token.unsubscribe();
                    bindService();
                }
            }
        });
    }

    final void bindService() {
        bindService(
                MusicPlayerService.intent(this),
                connection,
                Context.BIND_AUTO_CREATE);
        // Set as soon as the bind is requested, even before the service connects, so onAmpMeStop
        // knows it must unbind.
        serviceBound = true;
    }

    @Override
    protected void onAmpMeStop() {
        super.onAmpMeStop();
        if (serviceStateCancellable != null) {
            serviceStateCancellable.cancel();
            serviceStateCancellable = null;
        }

        // A normal unbindService does not deliver onServiceDisconnected, so the connection
        // callback is called directly with a null name to unregister the listener and clear the
        // field.
        if (serviceBound) {
            unbindService(connection);
            connection.onServiceDisconnected(null);
            serviceBound = false;
        }
    }

    @Override
    public void navigateToHome() {
        // The bound service's finish() runs before the base navigation; with no service bound,
        // only the navigation happens.
        if (musicPlayerService != null) {
            musicPlayerService.finish();
        }
        super.navigateToHome();
    }

    @Override
    public void navigateToHome(boolean bringTaskToFront, long awakeUntilDurationMillis) {
        if (musicPlayerService != null) {
            musicPlayerService.finish();
        }
        super.navigateToHome(bringTaskToFront, awakeUntilDurationMillis);
    }

    /**
     * Get party length in milliseconds
     *
     * @return Milliseconds - length of the party
     */
    protected int getPartyLengthMs() {
        // Returns 0 while no service is bound, for example before prepare() completes or after
        // stop.
        return musicPlayerService == null ? 0 : musicPlayerService.getPartyLengthMs();
    }


    //
    // MusicListener
    //
    @Override
    public void onSongDetailUpdate(CurrentSong currentSong) {
    }

    /**
     * These listener hooks do nothing here; subclasses override the ones they need, and
     * onServiceConnected calls three of them to replay the current state.
     */
    @Override
    public void onPlayState(PlayerUIEvents.State playState) {
    }

    @Override
    public void partyStarted() {
    }

    @Override
    public void partyEnded() {
    }

    @Override
    public void onSongUploadError(Song song) {
    }

    @Override
    public void onSlowHost() {
    }

    @Override
    public void onInviteFriends() {
    }

    /**
     * Replays started, current song and play state only when a party is already running, so a
     * newly connected activity catches up. Overrides must call super or that replay is lost.
     */
    protected
    @CallSuper
    void onServiceConnected(MusicPlayerService musicPlayerService) {
        if (musicPlayerService.isPartyStarted()) {
            partyStarted();
            onSongDetailUpdate(musicPlayerService.getCurrentSong());
            onPlayState(musicPlayerService.getPlayerState());
        }
    }

    protected
    @CallSuper
    void onServiceDisconnected(MusicPlayerService musicPlayerService) {
        // Reached only from the connection's disconnect path, which passes the service still held
        // before the field is cleared.
        musicPlayerService.unregisterListener(this);
    }

    /**
     * This method and the action methods after it forward to the service and do nothing while it
     * is unbound.
     */
    public void autoResync() {
        if (musicPlayerService != null) {
            musicPlayerService.rejoin();
        }
    }

    public void endParty() {
        if (musicPlayerService != null) {
            musicPlayerService.endParty();
        }

    }

    public void skip() {
        if (musicPlayerService != null) {
            musicPlayerService.skip();
        }
    }

}
