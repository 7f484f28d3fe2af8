/*
 * Turns gains into per-device progress entries but delays failure reports. A device is flagged
 * with its relation only after its gain has failed to improve for longer than the configured
 * window. lastHeard keeps, per device, the last remembered gain and the time its window started.
 * It lives in the instance and carries over between computeStatuses calls, so each result depends
 * on earlier calls on the same instance.
 */
package app.sync.hearing;

import com.misalia.shared.model.configuration.WindowSyncProcessorParam;
import com.misalia.shared.model.dornera.DorneRaSpeaker;

import app.dornera.DorneRaManager;
import app.async.ImmutableList;
import app.async.Option;
import app.social.party.item.PartyParticipant;
import e.a.d.g0.r2.dornera.DorneRaError;
import e.a.d.g0.r2.dornera.DorneRaProgress;
import e.a.d.g0.r2.dornera.DorneRaProgressImpl;
import e.a.d.g0.r2.dornera.DorneRaResult;
import e.a.d.g0.r2.dornera.DorneRaResultImpl;
import app.timesync.Clock;

import java.util.HashMap;
import java.util.Map;

public class WindowSyncProcessor implements HearingStatusSource {
    private static DorneRaError relationOf(PartyParticipant participant) {
        if (DorneRaManager.isSpeakerParticipant(participant)) {
            return DorneRaError.CANT_HEAR;
        }

        return DorneRaError.CANT_BE_HEARD;
    }

    private final Clock clock;
    private final WindowSyncProcessorParam param;

    private final Map<String, TimedGain> lastHeard =
        new HashMap<>();

    private Option<TimedGain> entryFor(String deviceId) {
        return Option.some(lastHeard.get(deviceId));
    }

    /**
     * A device missing from gains is treated as delta 0 and probability 0 and then goes through
     * the window logic like any other gain.
     */
    private static DorneRaResult gainOrZero(String deviceId, Map<String, DorneRaResult> gains) {
        final DorneRaResult gain = gains.get(deviceId);

        if (gain != null) {
            return gain;
        }

        final DorneRaResultImpl.DorneRaResultBuilder b = new DorneRaResultImpl.DorneRaResultBuilder();
        b.setDevice(deviceId);
        b.setDelta(0.0);
        b.setProbability(0.0);

        return b.build();
    }

    /**
     * The comparison is strict, so an age exactly equal to the window size is not yet stale.
     */
    private Boolean isStale(long now, Long timestamp) {
        return now - timestamp > param.windowTimeSizeInMs();
    }

    private DorneRaProgress statusFor(String deviceId, Map<String, DorneRaResult> gains, long now, DorneRaError relation) {
        final DorneRaResult gain = gainOrZero(deviceId, gains);
        final Option<TimedGain> entry = entryFor(deviceId);

        final double offset = gain.getDelta();
        final double error = gain.getProbability();

        // A probability of exactly 1.0 is never flagged, and countsAsNoSync is false only for a
        // probability of exactly 0.0.
        final boolean countsAsSync = gain.getProbability() < 1.0;
        final boolean countsAsNoSync = gain.getProbability() != 0.0;

        // True when the remembered probability is at least the current one, meaning the gain has
        // not improved; false when there is no entry.
        final boolean shouldOverwrite =
            entry
                .map((g) -> g.gain())
                .map((g) -> g.getProbability())
                .map((prob) -> prob >= gain.getProbability())
                .orElse(false);

        // False when there is no entry, so the first branch below is reached only when an entry
        // exists.
        final boolean isStale =
            entry
                .map((g) -> g.timestamp())
                .map((timestamp) -> isStale(now, timestamp))
                .orElse(false);

        // Report the relation only when the gain hasn't improved for longer than the window
        final DorneRaError error_flag;
        // The device is flagged when its gain has not improved, or is zero, and the window has run
        // out. The new gain is stored under the old timestamp, so the flag repeats until the
        // probability rises. Example with a 5000 ms window: an entry of prob 0.8 at 1000, then
        // prob 0.6 at 7000, reports the relation and stores (0.6, 1000).
        if ((shouldOverwrite || !countsAsNoSync) && isStale && countsAsSync) {
            remember(gain, entry.get().timestamp());
            error_flag = relation;
        } else if (shouldOverwrite) {
            error_flag = DorneRaError.NONE;
        } else {
            // A first sighting or an improved gain restarts the window at now.
            error_flag = DorneRaError.NONE;
            remember(gain, now);
        }

        final DorneRaProgressImpl.DorneRaProgressBuilder progb = new DorneRaProgressImpl.DorneRaProgressBuilder();

        progb.setDevice(deviceId);
        progb.setOffset(offset);
        progb.setPercentage(error);
        progb.setError(error_flag);

        return progb.build();
    }

    private void remember(DorneRaResult gain, long now) {
        lastHeard.put(gain.deviceId(), new TimedGain(gain, now));
    }

    public WindowSyncProcessor(Clock clock, WindowSyncProcessorParam param) {
        this.clock = clock;
        this.param = param;
    }

    @Override
    public ImmutableList<DorneRaProgress> computeStatuses(Map<String, DorneRaResult> gains, PartyParticipant localinfo, ImmutableList<PartyParticipant> participants, ImmutableList<DorneRaSpeaker> speakers) {
        final long now = this.clock.now();
        final ImmutableList.Builder<DorneRaProgress> b =
            new ImmutableList.Builder<>();

        for (final PartyParticipant p : participants) {
            if (p.key().equals(localinfo.key())) {
                continue;
            }

            b.add(statusFor(p.deviceId(), gains, now, relationOf(p)));
        }

        for (final DorneRaSpeaker s : speakers) {
            // Speakers always use CANT_BE_HEARD as their relation, whatever kind of device they
            // are.
            b.add(statusFor(s.hostname(), gains, now, DorneRaError.CANT_BE_HEARD));
        }

        return b.build();
    }

    private static class TimedGain {
        private final DorneRaResult gain;
        private final long timestamp;

        private DorneRaResult gain() {
            return gain;
        }

        private long timestamp() {
            return timestamp;
        }

        private TimedGain(DorneRaResult gain, long timestamp) {
            this.gain = gain;
            this.timestamp = timestamp;
        }
    }
}
