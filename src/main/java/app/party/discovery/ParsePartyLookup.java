/*
 * Looks up a party by its join code through the online party service, using a JSON where clause,
 * and converts the first match into a DiscoveredParty. The legacy method streams results on a
 * shared subject, while findPartyByCode returns a future bounded by a five second timeout.
 */
package app.party.discovery;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.Result;

import app.shared.SharedContainerHolder;
import com.dralanor.scratch.listeners.ValueSubject;
import app.async.Future;
import app.party2.PartyModelConverter;
import app.online.party.OnlineParties;
import app.online.party.OnlineParty;
import app.online.party.OnlinePartyService;
import app.experiments.tracking.CancellableTask;

public class ParsePartyLookup {

    /**
     * Shared by every findPartyLegacy call, so lookups for different codes emit onto the same
     * stream.
     */
    private ValueSubject<DiscoveredParty> partySubject = new ValueSubject<>(true);
    private final OnlinePartyService parseClient;

    public ParsePartyLookup() {
        this(SharedContainerHolder.sharedContainer().getInstance(OnlinePartyService.class));
    }

    public ParsePartyLookup(OnlinePartyService parseClient) {
        this.parseClient = parseClient;
    }

    private DiscoveredParty toDiscoveredParty(OnlineParty party) {
        DiscoveredPartyImpl converted = PartyModelConverter.fromOnlineParty(party);

        converted.setSource(DiscoveredParty.Source.PARSE_POLL_GEO);
        converted.setSortingScore(0.0);
        converted.setLocalParty(false);
        converted.setLocation(party.location());
        converted.setFollowingHost(false);
        // Does not set timeURI.

        return converted;
    }

    private void onLookupResponse(Observable.Subscription subscription, Result<OnlineParties> results) {
        // The first result is published when the result is pending and its list is non-empty; any
        // other result publishes null.
        if (results.isPending() && results.getValue().results().size() > 0) {
            DiscoveredParty dpi = toDiscoveredParty(results.getValue().results().get(0));
            partySubject.onNext(dpi);

        } else {
            partySubject.onNext(null);

        }
    }

    /**
     * Turns a null or empty result into an exception, so the mapped future fails instead of
     * yielding null.
     */
    private DiscoveredParty parseFirstResult(OnlineParties results) throws Exception {
        if (results == null || results.results() == null || results.results().isEmpty()) {
            throw new Exception("No parties found");
        }
        return toDiscoveredParty(results.results().get(0));
    }

    // Escapes the characters that would end or break a JSON string literal.
    private static String escapeJson(String value) {
        // Example: a code written ab"c ends up as ab\"c inside the clause. A null code becomes the
        // four letters null through String.valueOf.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Deprecated
    public Observable<DiscoveredParty> findPartyLegacy(String partyCode) {
        String whereClause = "{\"code\":\"" + escapeJson(partyCode) + "\"}";
        Operation<OnlineParties> partiesOp = parseClient.findParties(whereClause);

        partiesOp.getResults().distinctUntilChanged().subscribe(ParsePartyLookup.this::onLookupResponse);
        partiesOp.start();

        return partySubject;
    }

    public Future<DiscoveredParty> findPartyByCode(String partyCode) {
        String whereClause = "{\"code\":\"" + escapeJson(partyCode) + "\"}";
        Operation<OnlineParties> partiesOp = parseClient.findParties(whereClause);

        // The timeout wrapper covers partiesOp, which is started afterwards; its result is mapped
        // through parseFirstResult.
        CancellableTask<OnlineParties> cancellableOperation = CancellableTask.withTimeout(partiesOp, 5_000L);

        partiesOp.start();
        return cancellableOperation.getResult().map(this::parseFirstResult);
    }

}
