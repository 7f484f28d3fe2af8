/*
 * Rules for songs from the music library: the host may always use them, while guests depend on the
 * remote experiment, local network streaming, or being local. Song checks made outside a session
 * always allow, while the other checks differ in how strictly they treat guests, and isAvailable
 * never reports a song playable.
 */
package app.music.availability;

import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.Song;

import app.configuration.ExperimentsProvider;
import app.social.party.PartySession;
import app.social.party.item.PartyParticipant;

public class MusicLibraryAvailability implements ServiceAvailability {
    private final ExperimentsProvider settings;

    public MusicLibraryAvailability(ExperimentsProvider settings) {
        this.settings = settings;
    }

    private AvailabilityResult localOnlyAvailability(PartyParticipant user) {
        // Fallback used when LAN streaming is switched off. Only a local participant is allowed;
        // others get ML_NEARBY_REQUIRED.
        if (user.isLocal()) {
            return AvailabilityResult.allowed();
        } else {
            return AvailabilityResult.deniedBecause(
                    MusicAvailabilityPolicy.RestrictionReason.ML_NEARBY_REQUIRED);
        }
    }

    @Override
    public AvailabilityResult availabilityForParty(PartyParticipant user) {
        if (user.getRole() == PartyRole.HOST) {
            return AvailabilityResult.allowed();
        } else {
            return AvailabilityResult.deniedBecause(MusicAvailabilityPolicy.RestrictionReason.ML_HOST_REQUIRED);
        }
    }

    @Override
    public AvailabilityResult availabilityForSong(Song song) {
        return AvailabilityResult.allowed(); // Access is always allowed, just not playback
    }

    @Override
    public AvailabilityResult availabilityForSongInSession(Song song, PartySession session, PartyParticipant user) {
        // Stricter than availabilityInSession: any non-host is denied, whatever the experiments or
        // network.
        if (user.getRole() == PartyRole.HOST) {
            return AvailabilityResult.allowed();
        }

        return AvailabilityResult.deniedBecause(MusicAvailabilityPolicy.RestrictionReason.ML_HOST_REQUIRED);
    }

    @Override
    public boolean isAvailable(Song song, PartySession session, PartyParticipant user) {
        // Always false, so MusicAvailabilityManager.isPlayable reports library songs unplayable
        // for every participant.
        return false;
    }

    @Override
    public AvailabilityResult availabilityInSession(Song song, PartySession partySession, PartyParticipant user) {
        // Checks run in order: host, then the remote experiment, then the LAN check. For example,
        // a guest with remote off and an endpoint present is allowed; with no endpoint, the guest
        // gets ML_SAME_NETWORK_REQUIRED.
        if (user.getRole() == PartyRole.HOST) {
            return AvailabilityResult.allowed();
        }

        boolean musicLibraryRemoteEnabled = settings
                .getExperiments()
                .musicLibraryRemoteEnabled();

        if (musicLibraryRemoteEnabled) {
            return AvailabilityResult.allowed();
        } else {
            LocalLanStreamingChecker.Availability localStreaming =
                    LocalLanStreamingChecker.streamingAvailability(partySession, settings);

            switch (localStreaming) {
                case DISABLED:
                    return localOnlyAvailability(user);

                case AVAILABLE:
                    return AvailabilityResult.allowed();

                case ENDPOINT_NOT_AVAILABLE:
                    return AvailabilityResult.deniedBecause(MusicAvailabilityPolicy.RestrictionReason.ML_SAME_NETWORK_REQUIRED);

                default:
                    throw new IllegalStateException("Invalid local lan streaming availability");
            }
        }
    }
}
