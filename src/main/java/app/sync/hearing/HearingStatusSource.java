/*
 * Strategy that turns a computed gain map into progress entries describing how well each remote
 * participant and speaker is heard.
 */
package app.sync.hearing;

import com.misalia.shared.model.dornera.DorneRaSpeaker;

import app.async.ImmutableList;
import app.social.party.item.PartyParticipant;
import e.a.d.g0.r2.dornera.DorneRaProgress;
import e.a.d.g0.r2.dornera.DorneRaResult;

import java.util.Map;

public interface HearingStatusSource {
    public ImmutableList<DorneRaProgress> computeStatuses(Map<String, DorneRaResult> gains, PartyParticipant localinfo, ImmutableList<PartyParticipant> participants, ImmutableList<DorneRaSpeaker> speakers);
}
