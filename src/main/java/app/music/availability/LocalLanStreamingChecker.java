/*
 * Sorts local network streaming for a party session into three states, using the client experiment
 * flag and the party's endpoint manager.
 */
package app.music.availability;

import com.misalia.shared.model.configuration.Experiments;

import app.configuration.ExperimentsProvider;
import app.party.endpoint.EndpointManager;
import app.social.party.PartySession;

public class LocalLanStreamingChecker {
    public enum Availability {
        DISABLED,
        ENDPOINT_NOT_AVAILABLE,
        AVAILABLE
    }

    /**
     * The flag is checked first, so DISABLED wins even when an endpoint exists. The session must
     * have a current party, because its endpoint manager is read before any check.
     */
    public static Availability streamingAvailability(PartySession session, ExperimentsProvider settings) {
        Experiments experiments = settings.getExperiments();
        EndpointManager endpointManager = session.getCurrentParty().getEndpointManager();

        if (!experiments.localLanStreamingClientEnabled()) {
            return LocalLanStreamingChecker.Availability.DISABLED;
        } else if (endpointManager.getEndpoint(EndpointManager.EndpointType.LocalLanStreaming).isPresent()) {
            return LocalLanStreamingChecker.Availability.AVAILABLE;
        } else {
            return LocalLanStreamingChecker.Availability.ENDPOINT_NOT_AVAILABLE;
        }
    }
}
