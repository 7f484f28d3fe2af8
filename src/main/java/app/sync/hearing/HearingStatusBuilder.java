/*
 * Converts the gain map into one progress entry per remote participant, followed by one per
 * speaker, and keeps no state between calls. A device with a gain reports its delta as offset, its
 * probability as percentage and NONE as error. A device without a gain reports zeros and an error
 * naming which side cannot hear.
 */
package app.sync.hearing;

import com.misalia.shared.model.dornera.DorneRaSpeaker;

import app.dornera.DorneRaManager;
import app.async.ImmutableList;
import app.social.party.item.PartyParticipant;
import e.a.d.g0.r2.dornera.DorneRaError;
import e.a.d.g0.r2.dornera.DorneRaProgress;
import e.a.d.g0.r2.dornera.DorneRaProgressImpl;
import e.a.d.g0.r2.dornera.DorneRaResult;

import java.util.Map;

public class HearingStatusBuilder implements HearingStatusSource {
    @Override
    public ImmutableList<DorneRaProgress> computeStatuses(Map<String, DorneRaResult> gains, PartyParticipant local, ImmutableList<PartyParticipant> participants, ImmutableList<DorneRaSpeaker> speakers) {
        final ImmutableList.Builder<DorneRaProgress> b = new ImmutableList.Builder<>();

        // Local participant shouldn't show up in other people's sync state.
        for (final PartyParticipant p : participants) {
            // The local participant is recognised by key, not by deviceId.
            if (p.key().equals(local.key())) {
                continue;
            }

            final DorneRaResult res = gains.get(p.deviceId());
            final double offset;
            final double error;
            final DorneRaError listeningProb;

            if (res == null) {
                // A speaker participant with no gain gets CANT_HEAR; any other participant gets
                // CANT_BE_HEARD.
                listeningProb =
                    DorneRaManager.isSpeakerParticipant(p) ? DorneRaError.CANT_HEAR :
                    DorneRaError.CANT_BE_HEARD;

                offset = 0.0;
                error = 0.0;
            } else {
                offset = res.getDelta();
                error = res.getProbability();
                listeningProb = DorneRaError.NONE;
            }

            final DorneRaProgressImpl.DorneRaProgressBuilder progb = new DorneRaProgressImpl.DorneRaProgressBuilder();

            progb.setDevice(p.deviceId());
            progb.setOffset(offset);
            // The probability is passed through unscaled as the percentage.
            progb.setPercentage(error);
            progb.setError(listeningProb);

            b.add(progb.build());
        }

        for (final DorneRaSpeaker s : speakers) {
            // Speakers are looked up by hostname, so a gain stored under any other key is not
            // found and the speaker reports CANT_BE_HEARD.
            final DorneRaResult gain = gains.get(s.hostname());
            final double offset;
            final double error;
            final DorneRaError listeningProb;

            if (gain == null) {
                listeningProb = DorneRaError.CANT_BE_HEARD;

                offset = 0.0;
                error = 0.0;
            } else {
                offset = gain.getDelta();
                error = gain.getProbability();
                listeningProb = DorneRaError.NONE;
            }

            final DorneRaProgressImpl.DorneRaProgressBuilder progb = new DorneRaProgressImpl.DorneRaProgressBuilder();

            progb.setDevice(s.hostname());
            progb.setOffset(offset);
            progb.setPercentage(error);
            progb.setError(listeningProb);

            b.add(progb.build());
        }

        return b.build();
    }
}
