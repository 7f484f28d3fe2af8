/*
 * Strategy for turning per-device measurement lists into one gain per reachable device or speaker,
 * relative to the local participant.
 */
package app.sync.hearing;

import com.misalia.shared.model.dornera.DorneRaSpeaker;

import app.async.ImmutableList;
import app.social.party.item.PartyParticipant;
import e.a.d.g0.r2.dornera.DorneRaResult;

import java.util.Map;

public interface GainSource {
    Map<String, DorneRaResult> computeGains(Map<String, ImmutableList<DorneRaResult>> gainInfo, PartyParticipant localinfo, ImmutableList<PartyParticipant> participants, ImmutableList<DorneRaSpeaker> speakers);
}
