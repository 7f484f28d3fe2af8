/*
 * A 200 reply whose body is the party serialized by DiscoveredPartyMapper at construction.
 */
package app.response;

import com.misalia.shared.model.DiscoveredParty;
import com.misalia.shared.model.DiscoveredPartyMapper;

public class DiscoveredPartyResponse extends TextResponse {

    public DiscoveredPartyResponse(DiscoveredParty party) {
        super(new DiscoveredPartyMapper().objectToString(party));
    }

}
