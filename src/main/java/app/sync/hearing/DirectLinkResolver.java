/*
 * Builds a gain map for the local device from direct measurements only, with no chaining through
 * other devices. The local device's own results are first split into speaker entries, keyed by the
 * matching speaker hostname, and a side map of non-speaker links. Then each other participant gets
 * either its own result about the local device, reversed, or failing that the local device's
 * result about it.
 */
package app.sync.hearing;

import com.misalia.shared.model.dornera.DorneRaSpeaker;

import app.async.ImmutableList;
import app.async.Option;
import app.social.party.item.PartyParticipant;
import e.a.d.g0.r2.dornera.DorneRaResult;
import e.a.d.g0.r2.dornera.DorneRaResultImpl;

import java.util.HashMap;
import java.util.Map;

public class DirectLinkResolver implements GainSource {
    /**
     * Routes one result by its deviceId: a result matching the first speaker whose hostname equals
     * it goes into rooms_out, and anything else goes into deviceLinks. A later result for the same
     * key replaces an earlier one.
     */
    private void linkSpeaker(ImmutableList<DorneRaSpeaker> rooms, Map<String, DorneRaResult> rooms_out, Map<String, DorneRaResult> deviceLinks, DorneRaResult res) {
        final Option<DorneRaSpeaker> s = rooms.findFirst((room) -> room.hostname().equals(res.deviceId()));
        s.match(new Option.Callbacks<DorneRaSpeaker>() {
            @Override
            public void onSome(DorneRaSpeaker item) {
                rooms_out.put(item.hostname(), res);
            }

            @Override
            public void onNone() {
                deviceLinks.put(res.deviceId(), res);
            }
        });
    }
    private void linkSpeakers(ImmutableList<DorneRaSpeaker> rooms, Map<String, DorneRaResult> rooms_out, Map<String, DorneRaResult> deviceLinks, ImmutableList<DorneRaResult> gainInfo) {
        gainInfo
            .forEach((res) -> {
                linkSpeaker(rooms, rooms_out, deviceLinks, res);
            });
    }

    @Override
    public Map<String, DorneRaResult> computeGains(Map<String, ImmutableList<DorneRaResult>> gainInfo, PartyParticipant localInfo, ImmutableList<PartyParticipant> otherParticipants, ImmutableList<DorneRaSpeaker> speakerInfo) {
        final Map<String, DorneRaResult> gains = new HashMap<>();
        final Map<String, DorneRaResult> linkGains = new HashMap<>();

        // Step 1: forward links
        Option.some(gainInfo.get(localInfo.deviceId())).forEach((res) -> {
            linkSpeakers(speakerInfo, gains, linkGains, res);
        });

        // Step 2: Find backlinks
        for (final PartyParticipant p : otherParticipants) {
            Option
                .some(gainInfo.get(p.deviceId()))
                .flatMap((res) -> res.findFirst((g) -> g.deviceId().equals(localInfo.deviceId())))
                .match(new Option.Callbacks<DorneRaResult>() {
                    @Override
                    public void onSome(DorneRaResult item) {
                        final DorneRaResultImpl.DorneRaResultBuilder b = new DorneRaResultImpl.DorneRaResultBuilder();

                        b.setDevice(p.deviceId());
                        // A participant's measurement of the local device points the other way, so
                        // the delta is negated: a reported delta of 0.3 becomes -0.3 for that
                        // participant, and the probability is kept.
                        b.setDelta(-item.getDelta());
                        b.setProbability(item.getProbability());

                        final DorneRaResultImpl newItem = b.build();
                        gains.put(p.deviceId(), newItem);
                    }

                    @Override
                    public void onNone() {
                        // Without a backlink the forward result from step 1 is used, so a backlink
                        // always wins over it; participants with neither get no entry.
                        final DorneRaResult newItem = linkGains.get(p.deviceId());
                        if (newItem != null) {
                            gains.put(p.deviceId(), newItem);
                        }
                    }
                });
        }

        return gains;
    }
}
