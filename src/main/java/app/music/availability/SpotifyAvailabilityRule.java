/*
 * Decides whether Spotify parties and songs are playable, using the Spotify account, the linked
 * state, the participant's role and locality, and experiment flags. Party and song checks only
 * require a Spotify user to exist. Session checks also let guests without a linked account stream
 * locally. resolveLocalAvailability turns role, flags and LAN streaming state into a
 * LocalStreamAvailability; availabilityInSession maps that to a result, and isAvailable reduces it
 * to a boolean.
 */
package app.music.availability;

import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;

import app.configuration.ExperimentsProvider;
import app.music.availability.MusicAvailabilityPolicy.RestrictionReason;
import app.routes.MusicServiceState;
import app.social.party.PartySession;
import app.social.party.item.PartyParticipant;
import app.timesync.settings.MusicServiceUserProvider;

public class SpotifyAvailabilityRule implements ServiceAvailability {

    private final MusicServiceUserProvider musicServiceUsers;
    /**
     * Asked whether a service is linked, separately from the MusicServiceUser lookup used by the
     * party and song checks.
     */
    private final MusicServiceState spotifyAvailability;

    private final ExperimentsProvider featureFlags;

    /**
     * Shared denial returned by every login-required path, so those paths all yield this same
     * instance.
     */
    public static final AvailabilityResult loginRequiredResult = AvailabilityResult.deniedBecause(RestrictionReason.SPOTIFY_LOGIN_REQUIRED);

    public SpotifyAvailabilityRule(MusicServiceUserProvider musicServiceUsers, MusicServiceState spotifyAvailability, ExperimentsProvider featureFlags) {
        this.musicServiceUsers = musicServiceUsers;
        this.spotifyAvailability = spotifyAvailability;
        this.featureFlags = featureFlags;
    }

    /**
     * Resolves whether a guest without a linked Spotify account can play locally.
     * Hosts always get UNAVAILABLE.
     */
    private LocalStreamAvailability resolveLocalAvailability(PartySession party, PartyParticipant participant) {
        final boolean isHost = participant.getRole() == PartyRole.HOST;
        final boolean spotifyGuestsEnabled = featureFlags.getExperiments().spotifyLocalGuestEnabled();
        final boolean useNativePlayerSpotifyGuests = featureFlags.getExperiments().useNativePlayerSpotifyGuests();
        final boolean spotifyLinked = spotifyAvailability.isLinked(MusicService.Type.SPOTIFY);

        // local streaming is disabled under certain conditions
        if (isHost || !spotifyGuestsEnabled || spotifyLinked) {
            return LocalStreamAvailability.UNAVAILABLE;
        }

        // without the native player, non-local guests must be nearby
        if (!useNativePlayerSpotifyGuests && !participant.isLocal()) {
            return LocalStreamAvailability.MUST_BE_NEARBY;
        }

        // without the native player, local guests are available
        if (!useNativePlayerSpotifyGuests) {
            return LocalStreamAvailability.AVAILABLE;
        }

        // otherwise it depends on local LAN streaming availability
        final LocalLanStreamingChecker.Availability localAvailability = LocalLanStreamingChecker.streamingAvailability(party, featureFlags);
        switch (localAvailability) {
            case DISABLED:
                return LocalStreamAvailability.UNAVAILABLE;
            case ENDPOINT_NOT_AVAILABLE:
                return LocalStreamAvailability.MUST_BE_SAME_NETWORK;
            case AVAILABLE:
                return LocalStreamAvailability.AVAILABLE;
            // Any Availability constant not listed above throws, so a new value must be mapped
            // here.
            default:
                throw new IllegalStateException("Local lan streaming availability unknown, this shouldn't happen");
        }
    }


    @Override
    public AvailabilityResult availabilityForParty(PartyParticipant participant) {
        final MusicServiceUser serviceUser = musicServiceUsers.getUser(MusicService.Type.SPOTIFY);

        // Only the presence of a Spotify user matters; the participant is not examined.
        if (serviceUser == null) {
            return loginRequiredResult;
        }
        
        return AvailabilityResult.allowed();
    }

    @Override
    public AvailabilityResult availabilityForSong(Song song) {
        final MusicServiceUser serviceUser = musicServiceUsers.getUser(MusicService.Type.SPOTIFY);

        // The song itself is not examined, only whether a Spotify user exists.
        if (serviceUser == null) {
            return loginRequiredResult;
        }

        return AvailabilityResult.allowed();
    }

    @Override
    public AvailabilityResult availabilityForSongInSession(Song song,
            PartySession party, PartyParticipant participant) {
        // Session and participant are ignored, so the answer always equals the plain song check.
        return availabilityForSong(song);
    }

    /**
     * True only when resolveLocalAvailability yields AVAILABLE, so a host or a linked account
     * always gets false.
     */
    @Override
    public boolean isAvailable(Song song, PartySession session,
                               PartyParticipant participant) {
        // This method only cares about the local availability.
        return resolveLocalAvailability(session, participant).isPlayable();
    }

    @Override
    public AvailabilityResult availabilityInSession(Song unavailableSong,
                                                    PartySession party,
                                                    PartyParticipant participant) {
        // Linked state is checked for the song's own service type; when linked, the session check
        // allows without looking at role or flags.
        if (spotifyAvailability.isLinked(unavailableSong.musicServiceType())) {
            return AvailabilityResult.allowed();
        }

        // These two checks repeat ones inside resolveLocalAvailability, but return the login
        // denial directly instead of going through the mapping below.
        if (participant.getRole() == PartyRole.HOST) {
            return loginRequiredResult;
        }

        if (!featureFlags.getExperiments().spotifyLocalGuestEnabled()) {
            return loginRequiredResult;
        }

        final LocalStreamAvailability availability = resolveLocalAvailability(party, participant);
        // AVAILABLE allows with the login reason attached. MUST_BE_NEARBY and UNAVAILABLE deny as
        // login required. MUST_BE_SAME_NETWORK denies with a reason that also names the same
        // network.
        switch (availability) {
            case AVAILABLE:
                return AvailabilityResult.allowedBecause(RestrictionReason.SPOTIFY_LOGIN_REQUIRED);
            case MUST_BE_NEARBY:
            case UNAVAILABLE:
                return loginRequiredResult;
            case MUST_BE_SAME_NETWORK:
                return AvailabilityResult.deniedBecause(RestrictionReason.SPOTIFY_LOGIN_OR_SAME_NETWORK_REQUIRED);
        }
        // Reached only for a constant the switch above does not handle.
        throw new IllegalStateException(
                String.format("Invalid speaker availability : %s", availability));
    }
}
