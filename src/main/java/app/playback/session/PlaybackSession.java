/*
 * Tracks one playback as a timeline of state segments, with a single open segment until the
 * session completes. A state change closes the open segment at the current clock time, stores it
 * as an event and publishes a transition. Completing cancels listener subscriptions, clears the
 * manifest, closes the last segment and publishes a DONE transition followed by a report of all
 * recorded events. Listeners are bound to the current manifest and rebound whenever it is
 * replaced, and any state change after completion throws IllegalStateException.
 */
package app.playback.session;

import app.async.Option;
import reactive.stream.operator.Subject;
import app.playback.manifest.SongManifest2;
import app.timesync.SwitchingClock;

import com.dralanor.scratch.listeners.Cancellable;
import com.dralanor.scratch.listeners.CancellableComposite;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PlaybackSession<T> {
    /**
     * Closed segments, appended in the order they end; complete passes this list to the report.
     */
    private final List<PlaybackEvent> events = new LinkedList<>();

    /**
     * Bound to each manifest the session holds; the returned Cancellable is cancelled when the
     * manifest is replaced or the session completes.
     */
    public interface Listener<T> {
        Cancellable subscribe(SongManifest2<T> manifest);
    }

    /**
     * The open segment: its state and when it began, closed into an event by createEvent at a
     * given time.
     */
    private static class SessionSegment {
        private final PlaybackState state;
        private final long startTime;

        private SessionSegment(PlaybackState state, long startTime) {
            this.state = state;
            this.startTime = startTime;
        }

        private PlaybackEvent createEvent(long time) {
            return new PlaybackEvent(state, startTime, time);
        }
    }

    /**
     * Not final because replacePlayable swaps in a fresh composite after cancelling the old one.
     */
    private CancellableComposite subscriptions;
    private final List<Listener<T>> listeners;

    private final SwitchingClock clock;
    private final Subject<PlaybackStateTransition<T>> transitionSubject;
    private final Subject<PlaybackSessionReport<T>> reportSubject;
    /**
     * Read from the first manifest only, so it is unchanged when replacePlayable swaps the
     * manifest.
     */
    private final long startTime;

    private volatile SongManifest2<T> playable;

    /**
     * The first segment starts here, and reports measure total duration from this time.
     */
    private final long sessionStartTime;

    // null once the session is completed
    private SessionSegment currentSegment;

    public PlaybackSession(SwitchingClock clock, Subject<PlaybackStateTransition<T>> transitionSubject, Subject<PlaybackSessionReport<T>> reportSubject, SongManifest2<T> playable, PlaybackState state) {
        subscriptions = new CancellableComposite();
        listeners = new ArrayList<>();

        this.clock = clock;
        this.transitionSubject = transitionSubject;
        this.reportSubject = reportSubject;
        this.startTime = playable.getStartTime();

        this.playable = playable;

        sessionStartTime = clock.currentTime();
        currentSegment = new SessionSegment(state, sessionStartTime);
    }

    private synchronized void bindListener(Listener<T> listener) {
        final Cancellable subscription = listener.subscribe(this.playable);
        subscriptions.add(subscription);
    }

    private synchronized void ensureNotCompleted() {
        if (isCompleted()) {
            throw new IllegalStateException("Session was already completed");
        }
    }

    /**
     * Closes the open segment and opens the new one at the same instant, so consecutive events
     * leave no gap: PLAYING from 0 changed to PAUSED at 5000 stores PLAYING 0 to 5000 and opens
     * PAUSED at 5000. An unchanged state records nothing and returns none.
     */
    private synchronized Option<PlaybackStateTransition<T>> transition(PlaybackState newState) {
        ensureNotCompleted();

        if (currentSegment.state != newState) {
            final long time = clock.currentTime();
            PlaybackEvent closingEvent = currentSegment.createEvent(time);
            events.add(closingEvent);

            currentSegment = new SessionSegment(newState, time);

            return Option.some(new PlaybackStateTransition<>(getContent(), playable.getManifestType(), closingEvent, newState));
        } else {
            return Option.none();
        }
    }

    /**
     * Setting currentSegment to null is what makes isCompleted true and getState report DONE.
     */
    private synchronized PlaybackEvent closeSegment() {
        ensureNotCompleted();

        PlaybackEvent event = currentSegment.createEvent(clock.currentTime());
        events.add(event);
        currentSegment = null;

        return event;
    }

    /**
     * Kept so replacePlayable can rebind it; it is also bound to the current manifest right away.
     */
    public synchronized void addListener(Listener<T> listener) {
        this.listeners.add(listener);
        bindListener(listener);
    }

    /**
     * DONE is routed to complete, so it also cancels subscriptions and emits the report; this
     * method holds no lock itself, so transition and complete each lock on their own.
     */
    public void changeState(PlaybackState newState) {
        if (newState == PlaybackState.DONE) {
            complete();
        } else {
            transition(newState).forEach(transitionSubject::onNext);
        }
    }

    public synchronized PlaybackState getState() {
        return currentSegment == null
                ? PlaybackState.DONE
                : currentSegment.state;
    }

    public synchronized SongManifest2<T> getPlayable() {
        return playable;
    }

    public T getContent() {
        return getPlayable().getContent();
    }

    public synchronized boolean isCompleted() {
        return currentSegment == null;
    }

    /**
     * Subscriptions and the manifest are released before the final segment is closed, so a second
     * call cancels and clears again before closeSegment throws IllegalStateException.
     */
    public synchronized void complete() {
        subscriptions.cancel();
        playable.clear();

        final PlaybackEvent closingEvent = closeSegment();

        transitionSubject.onNext(new PlaybackStateTransition<>(getContent(), playable.getManifestType(), closingEvent, PlaybackState.DONE));
        // Published after the DONE transition, so subscribers to both streams see the transition
        // first.
        reportSubject.onNext(new PlaybackSessionReport<>(startTime, getContent(), sessionStartTime, events, playable.getManifestType()));
    }

    /**
     * The old manifest is cancelled and cleared before the new one is stored; startTime and the
     * recorded events carry over.
     */
    public synchronized void replacePlayable(SongManifest2<T> playable) {
        subscriptions.cancel();
        this.playable.clear();
        this.playable = playable;

        // A fresh composite is needed because the old one was cancelled; each listener's new
        // subscription goes into it.
        this.subscriptions = new CancellableComposite();
        for (Listener<T> listener : listeners) {
            bindListener(listener);
        }
    }
}
