/*
 * Registry of live parties keyed by their code: adding one subscribes to its end event and uploads
 * its info, and that end event removes it again, cancelling the subscription and clearing the
 * uploaded info. Lookup matches codes exactly, with code "0" falling back to the first registered
 * party.
 */
package com.misalia.host.party;

import com.misalia.host.publishing.publish.PartyInfoUploadManager;
import com.misalia.host.storage.AmpOnlineStorage;
import com.dralanor.scratch.core.event.SCRATCHCancelable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartyManager implements PartyFinder, SCRATCHCancelable {

    private SCRATCHSubscriptionManager subscriptionManager;
    private List<Party> parties;
    /**
     * One end subscription per party, so removeParty can cancel just that party's.
     */
    private final Map<Party, SCRATCHCancelable> partyEndedSubscriptions = new HashMap<>();
    private final PartyInfoUploadManager partyInfoUploadManager;

    public PartyManager(final AmpOnlineStorage onlineStorage) {
        partyInfoUploadManager = new PartyInfoUploadManager(onlineStorage);

        subscriptionManager = new SCRATCHSubscriptionManager();
        parties = new ArrayList<>();
    }

    @Override
    public void addParty(final Party party) {
        // A party whose code is already registered is ignored, so it gets no second subscription
        // or upload.
        if (findPartyByCode(party.partyInfo().code()) == null) {
            partyEndedSubscriptions.put(party, party.onPartyEnded().subscribe(onPartyEnded));

            parties.add(party);

            partyInfoUploadManager.uploadPartyInfo(party, true);
        }
    }

    public void removeParty(Party party) {
        parties.remove(party);
        SCRATCHCancelable subscription = partyEndedSubscriptions.remove(party);
        if (subscription != null) {
            subscription.cancel();
        }

        partyInfoUploadManager.clearPartyInfo(party);
    }

    @Override
    public Party findPartyByCode(final String code) {
        Party filteredParty = null;

        for (Party party : parties) {
            if (code.equals(party.partyInfo().code())) {
                filteredParty = party;
                break;
            }
        }

        // Code must be non-null, since equals is called on it. When nothing matches exactly, "0"
        // returns the earliest party added; with no parties it returns null.
        if (filteredParty == null &&
                code.equals("0") &&
                parties.size() > 0) {
            filteredParty = parties.get(0);
        }
        return filteredParty;
    }

    private SCRATCHObservable.Callback<Party> onPartyEnded = new SCRATCHObservable.Callback<Party>() {
        @Override
        public void onEvent(SCRATCHObservable.Token token, Party party) {
            removeParty(party);
        }
    };

    @Override
    public void cancel() {
        // Resetting the manager, cancelling every end subscription and clearing the list leaves
        // the registry empty without clearing any uploaded party info.
        subscriptionManager.cancel();
        subscriptionManager = new SCRATCHSubscriptionManager();
        for (SCRATCHCancelable subscription : partyEndedSubscriptions.values()) {
            subscription.cancel();
        }
        partyEndedSubscriptions.clear();
        parties.clear();
    }

}
