/*
 * Serializes a PartyInfo to JSON at construction for a 200 response body, and keeps the original
 * object for later inspection.
 */
package com.misalia.host.httpresponse;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.PartyInfoMapper;

public class PartyInfoResponse extends RequestJSONResponse {

    private final PartyInfo partyInfo;

    public PartyInfoResponse(PartyInfo partyInfo) {
        super(new PartyInfoMapper().objectToString(partyInfo));
        this.partyInfo = partyInfo;
    }

    public PartyInfo getPartyInfo() {
        return partyInfo;
    }

}
