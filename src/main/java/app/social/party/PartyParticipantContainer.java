/*
 * Holds the party's participants in an expiring container named "participants", keyed by device
 * id. upsertParticipant builds a participant from the given fields, starting from a copy of any
 * stored record so that fields it does not set survive, and stores it with addItem. The update
 * methods do the same for a single field, and write only when the value differs. Every copy passes
 * through copyParticipant, and the base container's time hooks rehash copies after changing their
 * times.
 */
package app.social.party;

import com.misalia.shared.model.AudioRoutes;
import com.misalia.shared.model.Color;
import com.misalia.shared.model.PartyRole;

import app.async.Option;
import app.di.Container;
import app.social.party.item.PartyParticipant;
import app.social.party.item.ZalreTorParticipant;

public class PartyParticipantContainer extends ExpiringItemContainer<PartyParticipant> {

    public PartyParticipantContainer(Container container) {
        super(container);
    }

    /**
     * Copies every field into a new ZalreTorParticipant. The hash is computed from the source,
     * which has the same key, sort value and times as the copy, so it matches the copy.
     */
    private ZalreTorParticipant copyParticipant(PartyParticipant participant) {
        ZalreTorParticipant zalreTorParticipant = new ZalreTorParticipant();
        zalreTorParticipant.setKey(participant.key());
        zalreTorParticipant.setRemovedTime(participant.getRemovedTime());
        zalreTorParticipant.setLastModificationTime(participant.getLastModificationTime());
        zalreTorParticipant.setSortValue(participant.getSortValue());
        zalreTorParticipant.setReplicationHash(this.computeChecksum(participant));
        zalreTorParticipant.setFollowedByHost(participant.isFollowedByHost());
        zalreTorParticipant.setName(participant.name());
        zalreTorParticipant.setDeviceId(participant.deviceId());
        zalreTorParticipant.setJoinTime(participant.getJoinTime());
        zalreTorParticipant.setLastRegisterTime(participant.getLastRegisterTime());
        zalreTorParticipant.setRole(participant.getRole());
        zalreTorParticipant.setLocal(participant.isLocal());
        zalreTorParticipant.setNearby(participant.isNearby());
        zalreTorParticipant.setCanPlaySpotify(participant.canPlaySpotify());
        zalreTorParticipant.setProfileId(participant.getProfileId());
        zalreTorParticipant.setAssignedColor(participant.getAssignedColor());
        zalreTorParticipant.setVerified(participant.isVerified());
        // The candidate flag is derived from the score rather than copied: a score of 3 gives
        // true, while 0 or any negative score gives false.
        zalreTorParticipant.setDorneRaReferenceCandidate(participant.getDorneRaReferenceCandidateScore() > 0L);
        zalreTorParticipant.setDorneRaReferenceCandidateScore(participant.getDorneRaReferenceCandidateScore());
        zalreTorParticipant.setAudioRouteInput(participant.getAudioRouteInput());
        zalreTorParticipant.setAudioRouteOutput(participant.getAudioRouteOutput());
        return zalreTorParticipant;
    }

    /**
     * Name, role, color and the other participant fields are not hashed, so changing only them
     * leaves the hash unchanged.
     */
    private int computeChecksum(PartyParticipant participant) {
        return HashUtil.combineHash(HashUtil.hashString(participant.key()),
            HashUtil.hashLong(participant.getSortValue()),
            HashUtil.hashLong(participant.getRemovedTime()),
            HashUtil.hashLong(participant.getLastModificationTime()));
    }

    @Override
    public PartyParticipant createItem(PartyParticipant participant) {
        return copyParticipant(participant);
    }

    @Override
    protected PartyParticipant createItemAtTime(PartyParticipant participant, long time) {
        ZalreTorParticipant eventItem = copyParticipant(participant);
        eventItem.setLastModificationTime(time);
        eventItem.setReplicationHash(this.computeChecksum(eventItem));
        return eventItem;
    }

    @Override
    public PartyParticipant withUpdateTime(PartyParticipant participant, long time) {
        ZalreTorParticipant eventItem = copyParticipant(participant);
        eventItem.setRemovedTime(time);
        eventItem.setLastModificationTime(time);
        eventItem.setReplicationHash(this.computeChecksum(eventItem));
        return eventItem;
    }

    @Override
    public String getContainerName() {
        return "participants";
    }

    /**
     * Scans the snapshot in order and returns the first participant with the HOST role, or null
     * when there is none.
     */
    public PartyParticipant getHost() {
        for (PartyParticipant participant : getSnapshot()) {
            if (participant.getRole() == PartyRole.HOST) {
                return participant;
            }
        }
        return null;
    }

    /**
     * Keys are device ids, because upsertParticipant sets both the key and the device id from the
     * same value.
     */
    public PartyParticipant getParticipant(String key) {
        return getItem(key);
    }

    /**
     * Behaves like upsertParticipant with a null profile id, which also clears any profile id an
     * existing record had.
     */
    public PartyParticipant addParticipant(String deviceId, PartyRole role, String name, boolean local, boolean nearby, Color assignedColor, boolean verified, long dorneRaReferenceCandidateScore, boolean canPlaySpotify, AudioRoutes.Input audioRouteInput, AudioRoutes.Output audioRouteOutput) {
        return upsertParticipant(deviceId, role, name, local, nearby, assignedColor, null, verified, dorneRaReferenceCandidateScore, canPlaySpotify, audioRouteInput, audioRouteOutput);
    }

    public PartyParticipant upsertParticipant(String deviceId, PartyRole role, String name, boolean local, boolean nearby, Color assignedColor, String profileId, boolean verified, long dorneRaReferenceCandidateScore, boolean canPlaySpotify, AudioRoutes.Input audioRouteInput, AudioRoutes.Output audioRouteOutput) {
        PartyParticipant existingParticipant = getItem(deviceId);
        ZalreTorParticipant zalreTorParticipant;
        // A new participant gets its join time now. An existing one is copied, so its join time,
        // sort value and followed-by-host flag carry over.
        if (existingParticipant == null) {
            zalreTorParticipant = new ZalreTorParticipant();
            zalreTorParticipant.setJoinTime(getCurrentTime());
        } else {
            zalreTorParticipant = copyParticipant(existingParticipant);
        }

        zalreTorParticipant.setKey(deviceId);
        zalreTorParticipant.setDeviceId(deviceId);
        zalreTorParticipant.setRole(role);
        // The removed time is reset to zero on every upsert, even when the stored record had been
        // marked removed through withUpdateTime.
        zalreTorParticipant.setRemovedTime(0L);
        // The register time is refreshed on every call, while the join time is set only on first
        // insert.
        zalreTorParticipant.setLastRegisterTime(getCurrentTime());
        zalreTorParticipant.setName(name);
        zalreTorParticipant.setLocal(local);
        zalreTorParticipant.setNearby(nearby);
        zalreTorParticipant.setProfileId(profileId);
        zalreTorParticipant.setVerified(verified);
        zalreTorParticipant.setAssignedColor(Option.some(assignedColor));
        zalreTorParticipant.setDorneRaReferenceCandidate(dorneRaReferenceCandidateScore > 0L);
        zalreTorParticipant.setDorneRaReferenceCandidateScore(dorneRaReferenceCandidateScore);
        zalreTorParticipant.setAudioRouteInput(audioRouteInput);
        zalreTorParticipant.setAudioRouteOutput(audioRouteOutput);
        zalreTorParticipant.setCanPlaySpotify(canPlaySpotify);
        addItem(zalreTorParticipant);
        return zalreTorParticipant;
    }

    /**
     * Does nothing when no participant has this device id; otherwise the stored record is passed
     * to the base container's updateItem.
     */
    public void removeParticipant(String deviceId) {
        final PartyParticipant existingParticipant = getItem(deviceId);

        if (existingParticipant != null) {
            updateItem(existingParticipant);
        }
    }

    /**
     * Synchronized together with updateColor and updateInvited, so their read, compare and write
     * steps do not interleave. When the record is missing or already holds the value, the argument
     * itself is returned, not the stored record. For example, passing true when the stored flag is
     * already true returns participant unchanged.
     */
    public synchronized PartyParticipant updateMuted(PartyParticipant participant, boolean canPlaySpotify) {
        PartyParticipant existing = getItem(participant.key());
        if (existing == null) {
            return participant;
        }

        if (existing.canPlaySpotify() != canPlaySpotify) {
            ZalreTorParticipant newPartyParticipant = copyParticipant(existing);
            newPartyParticipant.setCanPlaySpotify(canPlaySpotify);
            addItem(newPartyParticipant);
            return newPartyParticipant;
        } else {
            return participant;
        }
    }

    public synchronized PartyParticipant updateColor(PartyParticipant participant, Color color) {
        PartyParticipant existing = getItem(participant.key());
        if (existing == null) {
            return participant;
        }

        // Writes only when the stored Option does not already hold this color; an empty Option
        // always leads to a write.
        if (!existing.getAssignedColor().contains(color)) {
            ZalreTorParticipant newPartyParticipant = copyParticipant(existing);
            newPartyParticipant.setAssignedColor(Option.some(color));
            addItem(newPartyParticipant);
            return newPartyParticipant;
        } else {
            return participant;
        }
    }

    /**
     * invited maps to the followedByHost flag, which ZalreTorControls reads to admit guests at the
     * NEARBY_GUESTS level.
     */
    public synchronized PartyParticipant updateInvited(PartyParticipant participant, boolean invited) {
        PartyParticipant existing = getItem(participant.key());
        if (existing == null) {
            return participant;
        }

        if (existing.isFollowedByHost() != invited) {
            ZalreTorParticipant newPartyParticipant = copyParticipant(existing);
            newPartyParticipant.setFollowedByHost(invited);
            addItem(newPartyParticipant);
            return newPartyParticipant;
        } else {
            return participant;
        }
    }

}
