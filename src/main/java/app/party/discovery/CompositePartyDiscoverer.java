/*
 * Wraps another party discoverer and reports a party only after that party answers a join request.
 * Parties the delegate adds get a PartyMonitor that polls the join API and forwards each merged
 * result as a one-party added list. When the delegate removes a party, its monitor and
 * subscription are torn down, and the monitor's latest party is emitted as removed. Monitors and
 * their subscriptions share the deviceId key, and every map change happens under this object's
 * lock.
 */
package app.party.discovery;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongImpl;
import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.listeners.ValueSubject;
import com.dralanor.scratch.listeners.BlockingOperations;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.Result;

import app.party.api.PartyJoinApi;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.async.Future;
import app.async.Unit;
import app.party2.PartyModelConverter;
import app.music.loader.EndpointUrls;
import app.music.loader.TextUtils;
import app.util.lifecycle.AbstractAsyncLifecycle;
import app.util.lifecycle.StatefulLifecycle;
import app.di.Container;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositePartyDiscoverer implements PartyDiscoverer {

    private final ValueSubject<List<DiscoveredParty>> addedParties = new ValueSubject<>(true);
    private final ValueSubject<List<DiscoveredParty>> removedParties = new ValueSubject<>(true);

    private final PartyDiscoverer delegate;
    private final PartyJoinApi services;
    private final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler timerFactory;

    private final DisposableBag subscriptions = new DisposableBag();
    /**
     * Active monitors keyed by deviceId. A key here means a second add of the same device is
     * ignored until that device is removed.
     */
    private final Map<String, PartyMonitor> monitors = new HashMap<>();
    /**
     * Holds each monitor's party-stream subscription, keyed by the same deviceId as the monitors
     * map, so a removal can cancel both.
     */
    private final Map<String, Cancellable> tasks = new HashMap<>();

    public CompositePartyDiscoverer(PartyDiscoverer delegate) {
        this(delegate, SharedContainerHolder.sharedContainer());
    }

    /**
     * Takes the container so the join API and timer scheduler can be supplied directly; the public
     * constructor uses the shared container instead.
     */
    CompositePartyDiscoverer(PartyDiscoverer delegate, Container container) {
        this.delegate = delegate;
        this.services = container.getInstance(PartyJoinApi.class);
        this.timerFactory = container.getInstance(com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler.class);
    }

    @Override
    public boolean isEnabled() {
        return delegate.isEnabled();
    }

    @Override
    public Observable<List<DiscoveredParty>> getRemovedParties() {
        return removedParties;
    }

    @Override
    public StatefulLifecycle.State getState() {
        return delegate.getState();
    }

    /**
     * Subscribing before starting the delegate means parties the delegate reports during its own
     * start still reach onPartiesAdded.
     */
    @Override
    public synchronized void start() {
        this.subscribe();
        this.delegate.start();
    }

    /**
     * Clears both output subjects, drops the delegate subscriptions, stops every monitor, stops
     * the delegate, then cancels the monitor subscriptions. No removal batch is published for the
     * parties that were still being monitored.
     */
    @Override
    public synchronized void stop() {
        addedParties.clear();
        removedParties.clear();

        subscriptions.cancel();
        for (PartyMonitor monitor : monitors.values()) {
            monitor.stop();
        }
        monitors.clear();

        delegate.stop();
        for (Cancellable task : tasks.values()) {
            task.cancel();
        }
        tasks.clear();
    }

    @Override
    public synchronized void restart() {
        stop();
        start();
    }

    @Override
    public boolean isAvailable() {
        return delegate.isAvailable();
    }

    @Override
    public Observable<List<DiscoveredParty>> getAddedParties() {
        return addedParties;
    }

    private void subscribe() {
        // Both handlers get the discoverer as the lambda's third argument rather than capturing
        // it, and route into the synchronized handlers.
        subscriptions.subscribeWeakConsumer(delegate.getAddedParties(), this, (subscription, parties, discoverer) -> discoverer.onPartiesAdded(parties));
        subscriptions.subscribeWeakConsumer(delegate.getRemovedParties(), this, (subscription, parties, discoverer) -> discoverer.onPartiesRemoved(parties));
    }

    /**
     * A party needs a non-empty deviceId, which keys both maps, and a non-empty host, which the
     * monitor uses for its join request and to resolve cover URLs.
     */
    private boolean isValidParty(DiscoveredParty party) {
        if (party == null) return false;

        String deviceId = party.deviceId();
        if (TextUtils.isNullOrEmpty(deviceId)) return false;

        String host = party.host();
        if (TextUtils.isNullOrEmpty(host)) return false;

        return true;
    }

    private synchronized void publishAdded(List<DiscoveredParty> parties) {
        addedParties.onNext(parties);
    }

    private synchronized void publishRemoved(List<DiscoveredParty> parties) {
        removedParties.onNext(parties);
    }

    private synchronized void onPartiesAdded(List<DiscoveredParty> parties) {
        // Invalid parties and devices already monitored are skipped silently. Nothing is published
        // here, because the monitor's stream drives the added output.
        for (DiscoveredParty party : parties) {
            if (isValidParty(party) && !monitors.containsKey(party.deviceId())) {
                PartyMonitor monitor = new PartyMonitor(party, services, timerFactory);
                monitors.put(party.deviceId(), monitor);

                // Each party the monitor emits is forwarded as a one-element added list, so later
                // updates to a known party also arrive as added.
                Observable.Subscription monitorSubscription = DisposableBag.subscribeWeak(monitor.partyObservable(), this, (subscription, discoveredParty, partyDiscoverer) -> partyDiscoverer.publishAdded(Collections.singletonList(discoveredParty)));
                tasks.put(party.deviceId(), monitorSubscription);

                monitor.start();
            }
        }
    }

    /**
     * Only parties with a live monitor produce a removal. What gets emitted is the monitor's party
     * as read from its stream, not the delegate's object, and a null read adds nothing. The batch
     * is published even when it is empty.
     */
    private synchronized void onPartiesRemoved(List<DiscoveredParty> parties) {
        List<DiscoveredParty> safeRemoved = new ArrayList<>();

        for (DiscoveredParty dpi : parties) {
            PartyMonitor monitor = monitors.get(dpi.deviceId());
            if (monitor != null) {
                DiscoveredParty party = BlockingOperations.getFirst(monitor.partyObservable());
                if (party != null) {
                    safeRemoved.add(party);
                }
                monitor.stop();
                monitors.remove(dpi.deviceId());
            }

            Cancellable nextTask = tasks.get(dpi.deviceId());
            if (nextTask != null) {
                nextTask.cancel();
                tasks.remove(dpi.deviceId());
            }
        }

        publishRemoved(safeRemoved);
    }

    /**
     * Polls one discovered party through the join API. Each result reschedules the next request
     * five seconds later. After five failures with no success in between, requestPartyInfo starts
     * nothing and schedules nothing, so the stream keeps its last value.
     */
    private static class PartyMonitor extends AbstractAsyncLifecycle {
        private final DiscoveredParty baseParty;
        private final PartyJoinApi services;
        private final com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler timerFactory;

        private final DisposableBag subscriptions = new DisposableBag();
        private final ValueSubject<DiscoveredParty> partySubject = new ValueSubject<>(true);

        private int failures = 0;
        /**
         * The raw join response last seen, before merging, used only to suppress repeat emissions.
         */
        private DiscoveredParty lastParty;
        private com.dralanor.scratch.core.timer.CancellableTask refreshTimer;

        private PartyMonitor(DiscoveredParty party, PartyJoinApi services, com.dralanor.scratch.core.timer.CancellableTask.TaskScheduler timerFactory) {
            this.baseParty = party;
            this.services = services;
            this.timerFactory = timerFactory;
        }

        /**
         * Keeps the polled party's content but restores discovery-side fields: source, score,
         * local flag, location, following flag, time URI, and the host and port the join request
         * was sent to.
         */
        private DiscoveredParty mergeBaseFields(DiscoveredParty source) {
            DiscoveredPartyImpl converted = PartyModelConverter.toDiscoveredPartyImpl(source);
            converted.setSource(baseParty.source());
            converted.setSortingScore(baseParty.sortingScore());
            converted.setLocalParty(baseParty.localParty());
            converted.setLocation(baseParty.location());
            converted.setFollowingHost(baseParty.followingHost());
            converted.setTimeURI(baseParty.timeURI());

            converted.setHost(baseParty.host());
            converted.setPort(baseParty.port());
            return converted;
        }

        /**
         * An absolute cover URL comes back as the URL class prints it. A string the parser
         * rejects, such as /covers/1.jpg, is resolved against the party's host and port.
         */
        private static String resolveCoverUrl(Song song, DiscoveredParty party) {
            if (song == null) return null;

            String coverUrl = song.coverUrl();
            if (coverUrl == null) return null;

            try {
                return new URL(coverUrl).toString();
            } catch (MalformedURLException ex) {
                return EndpointUrls.toUrl(party.host(), party.port(), song.coverUrl());
            }
        }

        @Override
        protected synchronized Future<Unit> doStart() {
            requestPartyInfo();
            return Future.succeeded(Unit.INSTANCE);
        }

        @Override
        protected synchronized Future<Unit> doStop() {
            cancelRefresh();
            subscriptions.cancel();
            return Future.succeeded(Unit.INSTANCE);
        }

        /**
         * The pending branch resets failures and updates the party when the value is non-null; any
         * other result counts one failure. The old timer is cancelled before a new one is created,
         * so at most one refresh is pending.
         */
        private synchronized void onPollResult(Result<DiscoveredParty> result) {
            if (result.isPending()) {
                failures = 0;

                DiscoveredParty value = result.getValue();
                if (value != null) {
                    updateParty(value);
                }
            } else {
                recordFailure();
            }

            cancelRefresh();

            com.dralanor.scratch.core.timer.CancellableTask task = timerFactory.createTask();
            task.schedule(this::requestPartyInfo, 5_000L);
            refreshTimer = task;
        }

        private void onRequestResult(Observable.Subscription subscription, Result<DiscoveredParty> result) {
            onPollResult(result);
        }

        private Observable<DiscoveredParty> partyObservable() {
            return partySubject;
        }

        private synchronized void requestPartyInfo() {
            // Cancelling first stops a direct call or a timer-driven call from leaving a second
            // timer pending.
            cancelRefresh();

            // check failure count and use last known value (potentially too old)
            if (failures < 5) {
                // Example: with failures at 5, no operation starts and no timer is set, so polling
                // ends for this monitor.
                Operation<DiscoveredParty> requestPtyOp = services.joinParty(baseParty.host(), baseParty.port(), baseParty.code());
                subscriptions.bindWeakly(requestPtyOp, this::onRequestResult);
                requestPtyOp.start();
            }
        }

        private synchronized void updateParty(DiscoveredParty nextParty) {
            // only notify a change if lasty party is set to something different
            if (!nextParty.equals(lastParty)) {
                lastParty = nextParty;

                // Merging and cover resolution run only on a change. The emitted object is the
                // processed copy, not nextParty.
                DiscoveredParty baseMerged = mergeBaseFields(nextParty);
                DiscoveredParty coverSet = withCoverUrl(baseMerged);
                partySubject.onNext(coverSet);
            }
        }

        private synchronized void cancelRefresh() {
            com.dralanor.scratch.core.timer.CancellableTask task = refreshTimer;
            if (task != null) {
                task.cancel();
                refreshTimer = null;
            }
        }

        private void recordFailure() {
            failures += 1;
        }

        /**
         * Returns source unchanged when there is no song or the resolved URL equals the original.
         * Otherwise it rebuilds the song with every field copied and only coverUrl replaced, then
         * sets it on a converted copy of the party.
         */
        private DiscoveredParty withCoverUrl(DiscoveredParty source) {
            Song current = source.currentSong();
            if (current == null) {
                return source;
            }

            String coverUrl = resolveCoverUrl(current, source);
            if (coverUrl == null || coverUrl.equals(current.coverUrl())) {
                return source;
            }

            SongImpl.Builder songBuilder = new SongImpl.Builder();
            songBuilder.id(current.id());
            songBuilder.queueId(current.queueId());
            songBuilder.musicServiceType(current.musicServiceType());
            songBuilder.musicResultGroupId(current.musicResultGroupId());
            songBuilder.title(current.title());
            songBuilder.albumName(current.albumName());
            songBuilder.artistName(current.artistName());
            songBuilder.coverUrl(coverUrl);
            songBuilder.videoUrl(current.videoUrl());
            songBuilder.lyricsUrl(current.lyricsUrl());
            songBuilder.externalUrl(current.externalUrl());
            songBuilder.duration(current.duration());

            SongImpl updatedSong = songBuilder.build();

            DiscoveredPartyImpl updatedParty = PartyModelConverter.toDiscoveredPartyImpl(source);
            updatedParty.setCurrentSong(updatedSong);
            return updatedParty;
        }
    }
}
