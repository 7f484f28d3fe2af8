/*
 * Decides whether Deezer songs and the Deezer service can be used. Checks made outside a session
 * only ask whether a Deezer user is present. In-session checks first look at whether the song's
 * service is linked, then let non-host guests fall back to local network streaming through
 * LocalLanStreamingChecker when the guest experiment is on. Denials carry Deezer restriction
 * reasons, so callers can tell a login problem from a network problem.
 */
package app.music.availability;

import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;

import app.configuration.ExperimentsProvider;
import app.routes.MusicServiceState;
import app.social.party.PartySession;
import app.social.party.item.PartyParticipant;
import app.timesync.settings.MusicServiceUserProvider;

public class DeezerAvailability implements ServiceAvailability {

    /**
     * One shared denial reused by every login-required branch. Equals treats it like any other
     * deniedBecause with the same reason.
     */
    private static final AvailabilityResult loginRequiredResult =
        AvailabilityResult.deniedBecause(MusicAvailabilityPolicy.RestrictionReason.DEEZER_LOGIN_REQUIRED);

    private final MusicServiceUserProvider musicServiceUsers;

    private final MusicServiceState services;
    private final ExperimentsProvider settings;

    public DeezerAvailability(MusicServiceUserProvider musicServiceUsers, MusicServiceState services, ExperimentsProvider settings) {
        this.musicServiceUsers = musicServiceUsers;
        this.services = services;
        this.settings = settings;
    }

    // Guests without a linked Deezer account may stream over the local network when enabled
    private LocalStreamAvailability localGuestAvailability(PartySession partySession, PartyParticipant participant) {
        // Hosts never get the local fallback: they leave availability null and end up UNAVAILABLE.
        boolean isHost = (participant.getRole() == PartyRole.HOST);

        boolean localGuestAllowed = settings
                .getExperiments()
                .deezerLocalGuestEnabled();

        boolean deezerLinked = services.isLinked(MusicService.Type.DEEZER);

        LocalStreamAvailability availability = null;

        // All three conditions must hold. Otherwise the switch is skipped and the null check below
        // picks UNAVAILABLE.
        if (!isHost && localGuestAllowed && !deezerLinked) {
            LocalLanStreamingChecker.Availability localStreaming =
                    LocalLanStreamingChecker.streamingAvailability(partySession, settings);

            switch (localStreaming) {
                case AVAILABLE:
                    availability = LocalStreamAvailability.AVAILABLE;
                    break;

                // A missing streaming endpoint means the guest could play if on the same network
                // as the party.
                case ENDPOINT_NOT_AVAILABLE:
                    availability = LocalStreamAvailability.MUST_BE_SAME_NETWORK;
                    break;

                case DISABLED:
                    availability = LocalStreamAvailability.UNAVAILABLE;
                    break;

                default:
                    throw new IllegalStateException("Invalid local lan streaming availability");
            }
        }

        if (availability == null) {
            availability = LocalStreamAvailability.UNAVAILABLE;
        }

        return availability;
    }

    @Override
    public AvailabilityResult availabilityForParty(PartyParticipant participant) {
        // A null Deezer user is read as not logged in. The participant argument is not consulted.
        if (musicServiceUsers.getUser(MusicService.Type.DEEZER) == null) {
            return loginRequiredResult;
        } else {
            return AvailabilityResult.allowed();
        }
    }

    @Override
    public AvailabilityResult availabilityForSong(Song song) {
        if (musicServiceUsers.getUser(MusicService.Type.DEEZER) == null) {
            return loginRequiredResult;
        } else {
            return AvailabilityResult.allowed();
        }

    }

    @Override
    public AvailabilityResult availabilityForSongInSession(Song song, PartySession session, PartyParticipant user) {
        // Ignores the session and participant, so the result always equals availabilityForSong.
        return availabilityForSong(song);
    }

    @Override
    public boolean isAvailable(Song song, PartySession session, PartyParticipant participant) {
        // The result rests only on the local guest check, not on the song or on the Deezer login.
        LocalStreamAvailability localAvailability = localGuestAvailability(session, participant);
        return localAvailability.isPlayable();
    }

    @Override
    public AvailabilityResult availabilityInSession(Song song, PartySession partySession, PartyParticipant participant) {
        // A linked account for the song's service allows playback for anyone. Otherwise a host
        // gets the login denial and a guest is judged by the local fallback. For example, a guest
        // with the experiment on and no streaming endpoint maps to MUST_BE_SAME_NETWORK and
        // receives DEEZER_LOGIN_OR_SAME_NETWORK_REQUIRED.
        if (services.isLinked(song.musicServiceType())) {
            return AvailabilityResult.allowed();
        } else if (participant.getRole() == PartyRole.HOST) {
            return loginRequiredResult;
        }

        LocalStreamAvailability localAvailability = localGuestAvailability(partySession, participant);

        switch (localAvailability) {
            case UNAVAILABLE:
            case MUST_BE_NEARBY:
                return loginRequiredResult;

            case MUST_BE_SAME_NETWORK:
                return AvailabilityResult.deniedBecause(MusicAvailabilityPolicy.RestrictionReason.DEEZER_LOGIN_OR_SAME_NETWORK_REQUIRED);

            // Playable over the local network, so allowed, with the login reason attached.
            case AVAILABLE:
                return AvailabilityResult.allowedBecause(MusicAvailabilityPolicy.RestrictionReason.DEEZER_LOGIN_REQUIRED);

            default:
                throw new IllegalStateException("Invalid speaker availability");
        }
    }
}
