/*
 * Answers a request for one party's public view, enriched with a user profile built from the
 * color-theme config. The party code is the path segment after "parties", and an unknown code gets
 * a 404. For a known party, the feature-flag config is awaited under a timeout. The reply is sent
 * from that completion callback, after handle has returned.
 */
package app.handler;

import com.misalia.shared.model.ColorGradient;
import com.misalia.shared.model.DiscoveredPartyImpl;

import app.async.Option;
import app.async.Timeouts;
import app.http.HttpRequest2;
import app.http.ResponseHandler;
import app.party.session.PartySession;
import app.party.session.SessionRegistry;
import app.party2.PartyModelConverter;
import app.response.DiscoveredPartyResponse;
import app.response.error.NotFoundResponse;
import app.social.party.item.UserProfile;
import app.social.party.item.UserProfileInfo;
import app.timesync.settings.ColorTheme;
import app.timesync.settings.FeatureFlags;

public class GetPartyProfileOperation extends Operation {

    private FeatureFlags featureFlags;

    public GetPartyProfileOperation(HttpRequest2 request, SessionRegistry partyRepository, FeatureFlags featureFlags) {
        super(request, partyRepository);
        this.featureFlags = featureFlags;
    }

    /**
     * Maps theme fields onto profile fields: title to name, subtitle to picture URL, theme name to
     * profile id, enabled to verified, and the gradient's primary color, when present, to the
     * assigned color.
     */
    private static UserProfile toProfile(ColorTheme colorTheme) {
        UserProfileInfo.UserProfileInfoBuilder builder = new UserProfileInfo.UserProfileInfoBuilder();
        builder.withName(colorTheme.getTitle());
        builder.withPictureUrl(colorTheme.getSubtitle());
        builder.withProfileId(colorTheme.getName());
        builder.withVerified(colorTheme.isEnabled());
        builder.withAssignedColor(colorTheme.getGradient().map(ColorGradient::getPrimaryColor));
        return builder.build();
    }

    @Override
    public void handle(final ResponseHandler handler) {
        findParty(getRequest().getPathSegment("parties")).match(new Option.Callbacks<PartySession>() {
            @Override
            public void onNone() {
                handler.respond(new NotFoundResponse("Party Not Found"));
            }

            @Override
            public void onSome(PartySession ps) {
                Timeouts.withTimeout(featureFlags.observeConfigs(), 5000L)
                        .onComplete(result -> {

                            DiscoveredPartyImpl party = PartyModelConverter.toDiscoveredParty(ps.getInfo());
                            // Only a successful config result adds profile info; otherwise the
                            // party is still sent, just without it.
                            result
                                    .map(GetPartyProfileOperation::toProfile)
                                    .onSuccess(party::setUserProfileInfo);

                            handler.respond(new DiscoveredPartyResponse(party));
                        });
            }
        });
    }
}
