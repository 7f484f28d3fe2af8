package app.party2;

import com.misalia.shared.model.PartyEndpoint;
import com.misalia.shared.model.PartyEndpointImpl;
import com.misalia.shared.model.PartyInfo;

import app.party.endpoint.EndpointManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Endpoint lists of parties.
 */
public final class PartyEndpoints {
    /** EndpointManager.Priority.High and NotSupported. */
    private static final int HIGH = 0;
    private static final int NOT_SUPPORTED = 666;

    private PartyEndpoints() {
    }

    /**
     * Each party's own endpoints; a party that lists none (as found by service discovery) gives
     * one endpoint at its host and port, serving time over HTTP, party files and social sync.
     */
    public static List<PartyEndpoint> toEndpoints(List<? extends PartyInfo> parties) {
        List<PartyEndpoint> endpoints = new ArrayList<>();
        for (PartyInfo party : parties) {
            if (party.endpoints() != null && !party.endpoints().isEmpty()) {
                endpoints.addAll(party.endpoints());
            } else if (party.host() != null) {
                PartyEndpointImpl endpoint = new PartyEndpointImpl();
                endpoint.setHost(party.host());
                endpoint.setPort(party.port());
                endpoint.setPriorityTimeHTTP(HIGH);
                endpoint.setPriorityTimeUDP(NOT_SUPPORTED);
                endpoint.setPriorityPartyScriptPoll(HIGH);
                endpoint.setPriorityPartyScriptWatch(NOT_SUPPORTED);
                endpoint.setPrioritySocialSync(HIGH);
                endpoints.add(endpoint);
            }
        }
        return endpoints;
    }

    /**
     * The endpoints that serve social sync, best priority (lowest number) first.
     */
    public static List<PartyEndpoint> sortedSocialEndpoints(List<PartyEndpoint> endpoints) {
        List<PartyEndpoint> social = new ArrayList<>();
        if (endpoints == null) {
            return social;
        }
        for (PartyEndpoint endpoint : endpoints) {
            if (EndpointManager.Priority.fromValue(endpoint.prioritySocialSync()) != EndpointManager.Priority.NotSupported) {
                social.add(endpoint);
            }
        }
        Collections.sort(social, Comparator.comparingInt(PartyEndpoint::prioritySocialSync));
        return social;
    }
}
