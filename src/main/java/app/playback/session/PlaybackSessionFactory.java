/*
 * Builds playback sessions that share one clock and two subjects, so every session it creates
 * publishes its state transitions and final reports into the same two streams. Subscribers read
 * those streams through the observables returned by the getters, which wrap the subjects instead
 * of handing them out.
 */
package app.playback.session;

import app.async.Observable;
import reactive.stream.operator.Subject;
import app.playback.manifest.SongManifest2;
import app.timesync.SwitchingClock;

public class PlaybackSessionFactory<T> {
    private final SwitchingClock clock;
    private final Subject<PlaybackStateTransition<T>> stateSubject;
    private final Observable<PlaybackStateTransition<T>> stateObservable;
    private final Subject<PlaybackSessionReport<T>> reportSubject;
    private final Observable<PlaybackSessionReport<T>> reportObservable;

    public PlaybackSessionFactory(SwitchingClock clock) {
        this.clock = clock;

        stateSubject = Observable.createBehaviorSubject();
        stateObservable = Observable.fromSubject(stateSubject);

        reportSubject = Observable.createBehaviorSubject();
        reportObservable = Observable.fromSubject(reportSubject);
    }

    public PlaybackSession<T> create(SongManifest2<T> playable, PlaybackState initialState) {
        // Each session starts in initialState at the clock's current time.
        return new PlaybackSession<>(clock, stateSubject, reportSubject, playable, initialState);
    }

    public Observable<PlaybackStateTransition<T>> getStateObservable() {
        return stateObservable;
    }

    public Observable<PlaybackSessionReport<T>> getReportObservable() {
        return reportObservable;
    }
}
