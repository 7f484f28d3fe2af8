/*
 * Looks up one party by its code through the online party service and publishes a party card for
 * it. resolve builds a JSON query, subscribes once to the operation's finish, then starts it. When
 * the query succeeds and returns results, the first result becomes a DiscoveredParty and then a
 * PartyInfoUIImpl, and that UI's first card is forwarded. Otherwise null is published.
 */
package com.misalia.core.discoverer;

import com.misalia.core.CoreAmpScope;
import com.misalia.core.playerUI.PartyInfoUI;
import com.misalia.core.playerUI.PartyInfoUIImpl;
import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyImpl;
import com.misalia.shared.parse.onlineparty.OnlineParties;
import com.misalia.shared.parse.onlineparty.OnlineParty;
import com.misalia.shared.parse.onlineparty.OnlinePartyService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

public class OnlinePartyResolver {
    /**
     * Every resolve call returns this one observable, so its subscribers see the outcome of each
     * lookup made through this resolver.
     */
    SCRATCHObservableImpl<PartyInfoUI.Card> partyFoundObservable = new SCRATCHObservableImpl<>(true);

    private final OnlinePartyService onlinePartyService;

    public OnlinePartyResolver(OnlinePartyService onlinePartyService) {
        this.onlinePartyService = onlinePartyService;
    }

    public OnlinePartyResolver() {
        this(CoreAmpScope.get().get(OnlinePartyService.class));
    }

    public SCRATCHObservable<PartyInfoUI.Card> resolve(String partyCode) {

        // escape the code so it stays a single JSON string value
        String escapedPartyCode = partyCode == null ? null : partyCode.replace("\\", "\\\\").replace("\"", "\\\"");
        String partyCodeQuery = "{\"code\":\"" + escapedPartyCode + "\"}";
        final SCRATCHOperation<OnlineParties> partiesOperation = onlinePartyService.parties(partyCodeQuery);

        partiesOperation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<OnlineParties>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<OnlineParties> result) {
                //get, filter.length > 0, and create ui view
                if(result.isSuccess() && result.getSuccessValue().results().size() > 0) {
                    // Only the first match is used; other results with the same code are ignored.
                    final OnlineParty onlineParty = result.getSuccessValue().results().get(0);
                    final DiscoveredParty discoveredParty = createDiscoveredPartyFromOnlineParty(onlineParty);
                    final PartyInfoUIImpl partyInfoUI = new PartyInfoUIImpl(discoveredParty);
                    partyInfoUI.onPartyCard().subscribeOnce(new SCRATCHObservable.Callback<PartyInfoUI.Card>() {
                        @Override
                        public void onEvent(SCRATCHObservable.Token token, PartyInfoUI.Card partyInfoUICard) {
                            // The UI is cancelled once its first card arrives; because of
                            // subscribeOnce, later cards are never forwarded.
                            partyInfoUI.cancel();
                            partyFoundObservable.notifyEvent(partyInfoUICard);
                        }
                    });
                } else {
                    // A failed query and an empty result both publish null, so subscribers must
                    // handle a null card.
                    partyFoundObservable.notifyEvent(null);
                }

            }
        });

        // The callback is registered before start, so a quick finish is not missed.
        partiesOperation.start();

        return partyFoundObservable;
    }

    final DiscoveredParty createDiscoveredPartyFromOnlineParty(OnlineParty onlineParty) {
        DiscoveredPartyImpl discoveredParty = new DiscoveredPartyImpl();
        discoveredParty.setHostName(onlineParty.hostName());
        discoveredParty.setHost(onlineParty.host());
        discoveredParty.setPort(onlineParty.port());
        discoveredParty.setCode(onlineParty.code());
        discoveredParty.setDeviceId(onlineParty.deviceId());
        // 0 matches none of the DiscovererConst order values, so discovererTypeName gives
        // "Unknown" for parties resolved here.
        discoveredParty.setPrioritizedOrder(0);
        discoveredParty.setTimeURI(onlineParty.timeURI());
        discoveredParty.setCurrentSong(onlineParty.currentSong());

        return discoveredParty;
    }


}
