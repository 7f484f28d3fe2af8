/*
 * Publishes a party's info as JSON at "parties/<code>/join" in online storage, adding a bigParty
 * flag when asked, and deletes that same resource on clear.
 */
package com.misalia.host.publishing.publish;

import com.misalia.host.party.Party;
import com.misalia.host.storage.AmpOnlineStorage;
import com.misalia.shared.model.PartyInfoMapper;
import com.dralanor.scratch.json.MutableJsonObject;

public class PartyInfoUploadManager {
    private final AmpOnlineStorage onlineStorage;
    
    public PartyInfoUploadManager(AmpOnlineStorage onlineStorage) {
        this.onlineStorage = onlineStorage;
    }
    
    public void uploadPartyInfo(Party party, boolean isBigParty) {
        // The cast requires PartyInfoMapper to return a mutable JSON object; any other type would
        // raise ClassCastException before anything is saved.
        MutableJsonObject node = (MutableJsonObject) PartyInfoMapper.fromObject(party.partyInfo());
        // The flag is only ever written as true; for small parties the key is simply absent.
        if (isBigParty) {
            node.setBoolean("bigParty", true);
        }
        onlineStorage.saveJsonNode(node, partyInfoPath(party.partyInfo().code()));
    }
    
    public void clearPartyInfo(Party party) {
        onlineStorage.deleteResource(partyInfoPath(party.partyInfo().code()));
    }
    
    public String partyInfoPath(String partyCode) {
        return "parties/" + partyCode + "/join";
    }
}
