/*
 * Derives gains for every reachable device by chaining measurements through intermediate devices,
 * so a device the local one never measured can still get a value. Each reported result becomes a
 * directed link from the reporter to the measured device. A breadth-first walk from the local
 * device follows links in either direction, summing signed deltas and multiplying probabilities,
 * and keeps the most probable result per device.
 */
package app.sync.hearing;

import com.misalia.shared.model.dornera.DorneRaSpeaker;

import app.async.ImmutableList;
import app.social.party.item.PartyParticipant;
import e.a.d.g0.r2.dornera.DorneRaResult;
import e.a.d.g0.r2.dornera.DorneRaResultImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class GainPropagator implements GainSource {
    private static ImmutableList<Link> buildLinks(Map<String, ImmutableList<DorneRaResult>> gainInfo) {
        final ImmutableList.Builder<Link> b = new ImmutableList.Builder<>();

        for (final Map.Entry<String, ImmutableList<DorneRaResult>> e : gainInfo.entrySet()) {
            final String source = e.getKey();
            final ImmutableList<DorneRaResult> outGains = e.getValue();
            for (final DorneRaResult res : outGains) {
                b.add(new Link(source, res));
            }
        }

        return b.build();
    }

    /**
     * Returns the endpoint of link that is not id; the caller only passes links that connect to
     * id.
     */
    private static String opposite(final String id, final Link link) {
        final String result;
        if (link.sourceId.equals(id)) {
            result = link.gain.deviceId();
        } else {
            result = link.sourceId;
        }

        return result;
    }

    @Override
    public Map<String, DorneRaResult> computeGains(Map<String, ImmutableList<DorneRaResult>> gainInfo, PartyParticipant localInfo, ImmutableList<PartyParticipant> otherParticipants, ImmutableList<DorneRaSpeaker> speakerInfo) {
        final ImmutableList<Link> links = buildLinks(gainInfo);
        final Queue<String> toExplore = new LinkedList<>();
        final Set<String> explored = new HashSet<>();
        final Map<String, DorneRaResult> gains = new HashMap<>();

        toExplore.add(localInfo.deviceId());

        // Loop prevention
        int iter = 0;
        // The counter caps the walk at 101 dequeues, because a device can be queued again each
        // time another link reaches it.
        while(!toExplore.isEmpty() && iter++ <= 100) {
            final String id = toExplore.remove();
            final DorneRaResult baseGain = gains.get(id);

            // Links touching an explored device at either end are dropped, so a link is followed
            // from only one side and the walk never steps back into an explored device.
            final ImmutableList<Link> potentials =
                links
                    .filter((link) -> !explored.contains(link.sourceId))
                    .filter((link) -> !explored.contains(link.gain.deviceId()))
                    .filter((link) -> link.connects(id));

            for (final Link link : potentials) {
                final String dest = opposite(id, link);
                final DorneRaResult destGain = gains.get(dest);

                // Without a gain of our own, a gain already found for the destination is kept.
                if (baseGain == null && destGain != null) {
                    continue;
                }

                // Walking a link backwards, from measured device to reporter, negates its delta.
                // Example: local A with link A→B (delta 2, prob 0.9) gives B delta 2 and prob 0.9;
                // from B, link C→B (delta 5, prob 0.5) gives C delta 2 − 5 = −3 and prob 0.45.
                final double sign = id.equals(link.sourceId) ? 1.0 : -1.0;
                final double deltaBase = baseGain == null ? 0.0 : baseGain.getDelta();
                final double probBase = baseGain == null ? 1.0 : baseGain.getProbability();

                final double delta = deltaBase + sign * link.gain.getDelta();
                final double prob = probBase * link.gain.getProbability();

                final DorneRaResultImpl.DorneRaResultBuilder gainB =
                        new DorneRaResultImpl.DorneRaResultBuilder();

                gainB.setDevice(dest);
                gainB.setDelta(delta);
                gainB.setProbability(prob);
                final DorneRaResult newGain = gainB.build();

                // An existing gain is replaced only by a strictly more probable path, but the
                // destination is queued either way.
                if (destGain == null || newGain.getProbability() > destGain.getProbability()) {
                    gains.put(dest, newGain);
                }
                toExplore.add(dest);
            }

            explored.add(id);
        }

        return gains;
    }

    /**
     * A directed edge from sourceId to the device named in gain.
     */
    private static class Link {
        private final String sourceId;
        private final DorneRaResult gain;

        private boolean connects(final String id) {
            return sourceId.equals(id) || gain.deviceId().equals(id);
        }

        private Link(final String sourceId, final DorneRaResult gain) {
            this.sourceId = sourceId;
            this.gain = gain;
        }
    }
}
