/*
 * Starts and stops a fixed set of publishers together, in list order, for one PartyInfo.
 */
package com.misalia.host.publisher;

import com.misalia.shared.model.PartyInfo;

import java.util.ArrayList;
import java.util.List;

public class PartyPublisherManager {

    private final PartyInfo partyInfo;
    private final ArrayList<PartyPublisher> partyPublishers;

    public PartyPublisherManager(List<PartyPublisher> partyPublishers, PartyInfo partyInfo) {
        // Defaults to having no online publisher.
        this(partyPublishers, partyInfo, false);
    }

    public PartyPublisherManager(List<PartyPublisher> partyPublishers, PartyInfo partyInfo, boolean isOnline) {
        // Copying the caller's list keeps later changes to that list from affecting this manager,
        // and lets the online publisher be appended without touching it, so the online publisher
        // always runs last.
        ArrayList<PartyPublisher> publishers = new ArrayList<PartyPublisher>(partyPublishers);
        if (isOnline) {
            publishers.add(new OnlinePartyPublisher());
        }
        this.partyInfo = partyInfo;
        this.partyPublishers = publishers;
    }

    public void start(){
        for (PartyPublisher publisher : partyPublishers){
            publisher.start(partyInfo);
        }
    }

    public void stop(){
        for (PartyPublisher publisher : partyPublishers){
            publisher.stop();
        }
    }
}
