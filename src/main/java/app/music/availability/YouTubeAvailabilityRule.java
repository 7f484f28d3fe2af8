/*
 * Decides YouTube playability. The party, song and song-in-session checks always allow, and
 * isAvailable always returns false. Only availabilityInSession looks at state: it allows when
 * either pair of injected states is fully enabled. Otherwise it denies with a login reason, which
 * applyRedGate replaces when YouTube Red is disabled in configuration.
 */
package app.music.availability;

import com.misalia.shared.model.Song;

import app.configuration.OnlineConfigurationManager;
import app.music.availability.MusicAvailabilityPolicy.RestrictionReason;
import app.routes.AirplayState;
import app.routes.CastState;
import app.routes.NetworkState;
import app.routes.SpeakerState;
import app.social.party.PartySession;
import app.social.party.item.PartyParticipant;

public class YouTubeAvailabilityRule implements ServiceAvailability {

    private final AirplayState redUser;
    private final CastState youTubeService;
    private final SpeakerState premiumSubscription;
    private final NetworkState youTubeLogin;
    private final OnlineConfigurationManager appScope;

    /**
     * Parameter order differs from field order: the configuration manager comes before
     * youTubeLogin, and callers must follow this order.
     */
    public YouTubeAvailabilityRule(AirplayState redUser,
                                   CastState youTubeService,
                                   SpeakerState premiumSubscription,
                                   OnlineConfigurationManager applicationConfiguration, NetworkState youTubeLogin) {
        this.redUser = redUser;
        this.youTubeService = youTubeService;
        this.premiumSubscription = premiumSubscription;
        this.youTubeLogin = youTubeLogin;
        this.appScope = applicationConfiguration;
    }

    // When YouTube Red is disabled in the app configuration, that becomes the reason instead.
    private RestrictionReason applyRedGate(RestrictionReason originalReason) {
        // Example: YT_RED_LOGIN_REQUIRED with Red disabled becomes YT_RED_UNAVAILABLE; with Red
        // enabled it is returned unchanged.
        if (!this.appScope.getConfiguration().appConfiguration().isYouTubeRedEnabled()) {
            return RestrictionReason.YT_RED_UNAVAILABLE;
        }
        
        return originalReason;
    }

    @Override
    public boolean isAvailable(Song song, PartySession session, PartyParticipant participant) {
        // Always false, whatever the song, session or participant.
        return false;
    }

    @Override
    public AvailabilityResult availabilityForParty(
            PartyParticipant participant) {
        return AvailabilityResult.allowed();
    }

    @Override
    public AvailabilityResult availabilityForSong(Song song) {
        return AvailabilityResult.allowed();
    }

    @Override
    public AvailabilityResult availabilityForSongInSession(Song song,
            PartySession party, PartyParticipant participant) {
        return AvailabilityResult.allowed();
    }

    @Override
    public AvailabilityResult availabilityInSession(Song unplayableSong,
            PartySession party, PartyParticipant participant) {
        // Each pair counts only when fully enabled. E.g. youTubeService enabled with youTubeLogin
        // disabled fails that pair, and the call is denied unless redUser and premiumSubscription
        // are both enabled.
        final boolean youTubeServiceAvailable = youTubeService.isEnabled() && youTubeLogin.isEnabled();
        final boolean redUserAvailable = redUser.isEnabled() && premiumSubscription.isEnabled();
        if (!youTubeServiceAvailable && !redUserAvailable) {
            return AvailabilityResult.deniedBecause(applyRedGate(RestrictionReason.YT_RED_LOGIN_REQUIRED));
        }
        return AvailabilityResult.allowed();
    }

}
