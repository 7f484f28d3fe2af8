/*
 * Decides whether SoundCloud parties and songs are playable for the current user. The inputs are
 * the SoundCloud account from MusicServiceUserProvider, that account's service plan, two app
 * configuration flags and a local-guest experiment. Every check starts with the same lookup, and a
 * missing SoundCloud user means login is required. Song checks let a GO_PLUS song play only on a
 * GO_PLUS account; other songs need GO or GO_PLUS unless free on-demand is enabled. Plan-related
 * denial reasons pass through applyGoPlusGate, which swaps them out when SoundCloud Go is switched
 * off in configuration.
 */
package app.music.availability;

import com.misalia.shared.model.PartyRole;
import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.model.music.MusicServiceUser;

import app.configuration.ExperimentsProvider;
import app.configuration.OnlineConfigurationManager;
import app.music.availability.MusicAvailabilityPolicy.RestrictionReason;
import app.social.party.PartySession;
import app.social.party.item.PartyParticipant;
import app.timesync.settings.MusicServiceUserProvider;

public class SoundCloudAvailabilityRule implements ServiceAvailability {

    /**
     * Asked for the SoundCloud account on every call rather than cached here.
     */
    private final MusicServiceUserProvider musicServiceUsers;
    /**
     * Supplies the app configuration, whose Go and free on-demand flags are read anew at each
     * check.
     */
    private final OnlineConfigurationManager appScope;
    /**
     * Only its soundcloudLocalGuestEnabled experiment is read here.
     */
    private final ExperimentsProvider featureFlags;

    public SoundCloudAvailabilityRule(MusicServiceUserProvider musicServiceUsers,
                                      OnlineConfigurationManager applicationConfiguration,
                                      ExperimentsProvider featureFlags) {
        this.musicServiceUsers = musicServiceUsers;
        this.appScope = applicationConfiguration;
        this.featureFlags = featureFlags;
    }

    // When SoundCloud Go is disabled in the app configuration, that becomes the reason instead.
    private RestrictionReason applyGoPlusGate(RestrictionReason originalReason) {
        // Example: SOUNDCLOUD_GOP_REQUIRED with Go disabled becomes SOUNDCLOUD_GOP_UNAVAILABLE;
        // with Go enabled any reason passes through unchanged.
        if (!this.appScope.getConfiguration().appConfiguration().isSoundCloudGoEnabled()) {
            return RestrictionReason.SOUNDCLOUD_GOP_UNAVAILABLE;
        }
        
        return originalReason;
    }

    @Override
    public AvailabilityResult availabilityForParty(PartyParticipant participant) {
        // The participant is not consulted; the result depends only on the local SoundCloud
        // account and configuration.
        MusicServiceUser userConfiguration = musicServiceUsers.getUser(MusicService.Type.SOUNDCLOUD);
        
        if (userConfiguration == null) {
            return AvailabilityResult.deniedBecause(RestrictionReason.SOUNDCLOUD_LOGIN_REQUIRED);
        }
        
        // Either paid plan counts; any other plan value, including null, counts as no service.
        boolean hasSoundCloudService = (userConfiguration.servicePlan() == ServicePlan.GO) 
                || (userConfiguration.servicePlan() == ServicePlan.GO_PLUS);
        
        boolean allowAnySoundCloud = this.appScope.getConfiguration().appConfiguration().isSoundCloudFreeOnDemandEnabled();

        // Denied only when both the plan and the free on-demand flag fail; e.g. a free-plan user
        // with free on-demand enabled is allowed.
        if (!hasSoundCloudService && !allowAnySoundCloud) {
            return AvailabilityResult.deniedBecause(applyGoPlusGate(RestrictionReason.SOUNDCLOUD_GO_GOP_REQUIRED));
        }
        
        return AvailabilityResult.allowed();        
    }

    @Override
    public AvailabilityResult availabilityForSong(Song song) {
        final MusicServiceUser serviceUser = musicServiceUsers.getUser(MusicService.Type.SOUNDCLOUD);
        
        if (serviceUser == null) {
            return AvailabilityResult.deniedBecause(RestrictionReason.SOUNDCLOUD_LOGIN_REQUIRED);
        }
        
        // A GO_PLUS song needs exactly a GO_PLUS account; a GO account is denied, and the free
        // on-demand flag is never read for such songs.
        if (song.servicePlan() == ServicePlan.GO_PLUS) {
            if (serviceUser.servicePlan() == ServicePlan.GO_PLUS) {
                return AvailabilityResult.allowed();
            }
            
            return AvailabilityResult.deniedBecause(applyGoPlusGate(RestrictionReason.SOUNDCLOUD_GOP_REQUIRED));
        }

        // Songs on any other plan follow the same rule as availabilityForParty.
        boolean hasSoundCloudService = (serviceUser.servicePlan() == ServicePlan.GO) 
                || (serviceUser.servicePlan() == ServicePlan.GO_PLUS);

        boolean allowAnySoundCloud = this.appScope.getConfiguration().appConfiguration().isSoundCloudFreeOnDemandEnabled();

        if (!hasSoundCloudService && !allowAnySoundCloud) {
            return AvailabilityResult.deniedBecause(applyGoPlusGate(RestrictionReason.SOUNDCLOUD_GO_GOP_REQUIRED));
        }
        
        return AvailabilityResult.allowed();
    }

    @Override
    public AvailabilityResult availabilityForSongInSession(Song song,
            PartySession party, PartyParticipant participant) {
        // Session and participant are ignored, so the answer always equals the plain song check.
        return availabilityForSong(song);
    }

    @Override
    public AvailabilityResult availabilityInSession(Song unplayableSong,
                                                    PartySession session,
                                                    PartyParticipant participant) {
        final MusicServiceUser serviceUser = musicServiceUsers.getUser(MusicService.Type.SOUNDCLOUD);
        
        if (serviceUser == null) {
            // Without an account, only a local guest with the experiment on may play, and never a
            // GO_PLUS song. Both outcomes carry SOUNDCLOUD_LOGIN_REQUIRED, attached as a reason to
            // the allowed result too.
            boolean allow = participant.getRole() == PartyRole.GUEST
                    && participant.isLocal()
                    && featureFlags.getExperiments().soundcloudLocalGuestEnabled();
            return allow 
                    && unplayableSong.servicePlan() != ServicePlan.GO_PLUS
                ? AvailabilityResult.allowedBecause(RestrictionReason.SOUNDCLOUD_LOGIN_REQUIRED) 
                : AvailabilityResult.deniedBecause(RestrictionReason.SOUNDCLOUD_LOGIN_REQUIRED);
        }

        if (unplayableSong.servicePlan() == ServicePlan.GO_PLUS) {
            if (serviceUser.servicePlan() == ServicePlan.GO_PLUS) {
                return AvailabilityResult.allowed();
            }
            
            return AvailabilityResult.deniedBecause(applyGoPlusGate(RestrictionReason.SOUNDCLOUD_GOP_REQUIRED));
        }

        boolean hasSoundCloudService = (serviceUser.servicePlan() == ServicePlan.GO) 
                || (serviceUser.servicePlan() == ServicePlan.GO_PLUS);

        // Unlike the song check, a user with no paid plan is still allowed here, carrying the
        // gated GO/GO+ reason; the free on-demand flag is not read.
        if (hasSoundCloudService) {
            return AvailabilityResult.allowed();
        }
        
        return AvailabilityResult.allowedBecause(applyGoPlusGate(RestrictionReason.SOUNDCLOUD_GO_GOP_REQUIRED));
    }

    @Override
    public boolean isAvailable(Song song, PartySession session, PartyParticipant participant) {
        final MusicServiceUser serviceUser = musicServiceUsers.getUser(MusicService.Type.SOUNDCLOUD);
        // True only in the login-less local-guest case; the song is not examined, and any
        // logged-in user gets false.
        if(serviceUser == null
                && participant.getRole() == PartyRole.GUEST
                && participant.isLocal()
                && featureFlags.getExperiments().soundcloudLocalGuestEnabled()) {
            return true;
        }
        return false;
    }
}
