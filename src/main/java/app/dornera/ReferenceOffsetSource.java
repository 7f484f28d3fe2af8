/*
 * Turns the current audio route, the platform and the latency offsets estimated by OffsetService
 * into a single long score, weighted by values read from the online configuration. The constructor
 * subscribes to the offset service's observable and to the route's change listener. Either
 * emission recomputes the score through getOffset and pushes it into a subject, which
 * getOffsetObservable exposes with repeats filtered out. cancel releases both subscriptions, which
 * are held in one DisposableBag.
 */
package app.dornera;

import com.misalia.shared.model.AudioRoutes;
import com.misalia.shared.model.configuration.DorneRaReferenceScoreWeights;

import app.client.main.offset.LatencyOffsets;
import app.client.main.offset.OffsetService;
import app.routes.AudioRouteState;
import app.shared.DisposableBag;
import app.shared.SharedContainerHolder;
import app.async.Observable;
import app.async.Option;
import reactive.stream.operator.Subject;
import app.configuration.OnlineConfigurationManager;
import app.platform.Platform;
import app.di.Container;

public class ReferenceOffsetSource implements OffsetSource {

    private final AudioRouteState routeSource;

    private final Platform deviceType;
    private final DorneRaReferenceScoreWeights scoreWeights;
    private final OffsetService offsetService;

    /**
     * Receives each recomputed score; offsetObservable is the read-only view of it handed to
     * readers.
     */
    private final Subject<Long> offsetChanges = Observable.createBehaviorSubject();
    private final DisposableBag subscription = new DisposableBag();
    private final Observable<Long> offsetObservable;

    public ReferenceOffsetSource(final AudioRouteState routeSource, final Platform deviceType) {
        this(routeSource, deviceType, SharedContainerHolder.sharedContainer());
    }

    public ReferenceOffsetSource(final AudioRouteState routeSource, final Platform deviceType, final Container container) {
        this.offsetObservable = Observable.<Long>fromSubject(offsetChanges);
        this.routeSource = routeSource;
        this.deviceType = deviceType;
        final OnlineConfigurationManager configurationManager = container.getInstance(OnlineConfigurationManager.class);
        // The weights are read once here, so a later configuration change does not affect an
        // existing instance.
        scoreWeights = configurationManager.getConfiguration().appConfiguration().dorneRaReferenceScoreWeights();

        offsetService = container.getInstance(OffsetService.class);

        // Both callbacks reach the instance through their source argument instead of capturing it.
        // They ignore the emitted value and recompute the score from current state.
        subscription.subscribeWeakConsumer(offsetService.offsetObservable(), this, (disposable, value, source) -> source.notifyOffsetChanged());
        final com.dralanor.scratch.listeners.Observable<AudioRoutes> onChange = routeSource.onChange();
        subscription.subscribeWeakConsumer(onChange, this, (disposable, value, source) -> source.notifyOffsetChanged());
    }

    @Override
    public boolean isReady() {
        // The score can be computed synchronously from current state at any moment, so there is
        // nothing to wait for.
        return true;
    }

    private void notifyOffsetChanged() {
        offsetChanges.onNext(getOffset());
    }

    /**
     * True when at least one of the three offset types has an estimate; this guards the weighted
     * branch in computeOffset.
     */
    private static boolean hasAnyOffset(LatencyOffsets latencyOffsets) {
        final Option<Double> ampOffset = latencyOffsets.findOffset(LatencyOffsets.OffsetType.AMP_OFFSET);
        final Option<Double> asrtOffset = latencyOffsets.findOffset(LatencyOffsets.OffsetType.ASRT_OFFSET);
        final Option<Double> rtOffset = latencyOffsets.findOffset(LatencyOffsets.OffsetType.RT_OFFSET);
        return ampOffset.isPresent() || asrtOffset.isPresent() || rtOffset.isPresent();
    }

    /**
     * A non-speaker route scores 0. On a speaker route, iOS gets the fixed configured bias
     * whatever the offsets are. Other platforms score (offsetMax - offset), clamped at 0, times
     * the weight of the first offset found in the order AMP, ASRT, RT.
     */
    protected static long computeOffset(final Platform deviceType, final AudioRoutes audioRoutes,final LatencyOffsets latencyOffsets, final DorneRaReferenceScoreWeights scoreWeights) {
        final boolean speakerRoute = DorneRaManager.isSpeakerRoute(audioRoutes.input(), audioRoutes.output());
        final boolean hasAnyOffset = hasAnyOffset(latencyOffsets);

        final long weightedScore;
        if (!speakerRoute) {
            weightedScore = 0;
        } else {
            if (deviceType == Platform.IOS) {
                weightedScore = scoreWeights.iosBias();

            } else if (hasAnyOffset) {
                final Option<Double> ampOffset = latencyOffsets.findOffset(LatencyOffsets.OffsetType.AMP_OFFSET);
                final Option<Double> asrtOffset = latencyOffsets.findOffset(LatencyOffsets.OffsetType.ASRT_OFFSET);
                final Option<Double> rtOffset = latencyOffsets.findOffset(LatencyOffsets.OffsetType.RT_OFFSET);

                final long weightedOffset;
                final long sourceWeight;
                // Example: with offsetMax 200, an AMP offset of 150.7 truncates to 150 and gives
                // 50; with sourceAmpWeight 3 the score is 150. An offset of 250 clamps to 0, so a
                // larger latency never yields a negative score.
                if (ampOffset.isPresent()) {
                    weightedOffset = Math.max(scoreWeights.offsetMax() - ampOffset.get().longValue(), 0L);
                    sourceWeight = scoreWeights.sourceAmpWeight();
                } else if (asrtOffset.isPresent()) {
                    weightedOffset = Math.max(scoreWeights.offsetMax() - asrtOffset.get().longValue(), 0L);
                    sourceWeight = scoreWeights.sourceAsrtWeight();
                } else if (rtOffset.isPresent()) {
                    weightedOffset = Math.max(scoreWeights.offsetMax() - rtOffset.get().longValue(), 0L);
                    sourceWeight = scoreWeights.sourceRtWeight();
                } else {
                    weightedOffset = 0;
                    sourceWeight = 0;
                }
                weightedScore = weightedOffset * sourceWeight;
            } else {
                weightedScore = 0;
            }
        }
        return weightedScore;
    }

    @Override
    public long getOffset() {
        // Reads the route and the estimated offsets fresh on each call, so the result reflects
        // state at call time rather than the last pushed value.
        return computeOffset(deviceType, routeSource.getAudioRoutes(), offsetService.getEstimatedOffsets(), scoreWeights);
    }

    @Override
    public void cancel() {
        // Ends both subscriptions, so no further scores are pushed; getOffset can still be called
        // directly.
        subscription.cancel();
    }

    @Override
    public Observable<Long> getOffsetObservable() {
        // Each call wraps the shared observable anew. Consecutive equal scores are suppressed, for
        // example after a route change that leaves the score the same.
        return offsetObservable.distinctUntilChanged();
    }

}
