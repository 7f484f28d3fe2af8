/*
 * Tracks the party sync status. On start it subscribes to SyncStatus messages from the TopicBus,
 * delays non-synced states, drops repeats, and stores each surviving state in a volatile field
 * while also pushing it to a subject. Callers read the latest value with getSyncState or watch
 * changes through getSyncStates. States other than the initial UNSYNCED only appear after doStart
 * has run, and doStop cancels the subscription that doStart made.
 */
package app.party.sync;

import com.misalia.shared.model.configuration.AppConfiguration;

import app.shared.DisposableBag;
import app.async.Future;
import app.async.Observable;
import app.async.Unit;
import reactive.stream.operator.Subject;
import app.messaging.TopicBus;
import app.messaging.notification.SyncStatus;
import app.social.party.PartySession;
import app.music.loader.WeakOptional;
import app.util.lifecycle.AbstractAsyncLifecycle;

public class SocialSyncHandler extends AbstractAsyncLifecycle {
    private final DisposableBag disposable = new DisposableBag();

    private final TopicBus services;

    /**
     * Volatile so that getSyncState on another thread sees the value written by the subscription
     * callback. It stays UNSYNCED until the first status passes the debounce.
     */
    private volatile PartySession.SyncState syncState = PartySession.SyncState.UNSYNCED;

    private final Subject<PartySession.SyncState> syncStateSubject;
    private final Observable<PartySession.SyncState> syncStateObservable;
    private final int delaySeconds;

    public SocialSyncHandler(TopicBus services,
                             AppConfiguration configuration
    ) {
        this.services = services;

        this.delaySeconds = configuration.socialSyncFailureNotifyDelay();

        syncStateSubject = Observable.createBehaviorSubject();
        syncStateObservable = Observable.fromSubject(syncStateSubject);
    }

    /**
     * Writes the field before emitting, so a subscriber that calls getSyncState from inside its
     * callback already reads the new state.
     */
    private void setSyncState(PartySession.SyncState syncState) {
        this.syncState = syncState;
        this.syncStateSubject.onNext(syncState);
    }

    @Override
    protected Future<Unit> doStart() {
        // Copied to locals so the stream lambdas capture no strong reference to this handler. The
        // handler is reached only through weakSelf, and an update is dropped when asOptional
        // yields nothing.
        final int delay = delaySeconds;
        final WeakOptional<SocialSyncHandler> weakSelf = WeakOptional.of(this);

        // SYNCED is reported at once, any other state only after the configured delay
        services.get(SyncStatus.class)
                .map(SyncStatus::status)
               .debounce(state -> {
                   if (state == PartySession.SyncState.SYNCED) {
                       return 0L;
                   } else {
                       return delay;
                   }
               })
               .distinctUntilChanged()
               .subscribeWith((PartySession.SyncState state) ->{
                   weakSelf.asOptional().forEach((SocialSyncHandler handler) -> {
                       handler.setSyncState(state);
                   });
               })
               .addTo(disposable);

        return Future.succeeded(Unit.INSTANCE);
    }

    @Override
    protected Future<Unit> doStop() {
        disposable.cancel();
        return Future.succeeded(Unit.INSTANCE);
    }

    public PartySession.SyncState getSyncState() {
        return syncState;
    }

    public Observable<PartySession.SyncState> getSyncStates() {
        return syncStateObservable;
    }
}
