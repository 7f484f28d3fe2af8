/*
 * Carries a PartyScript as a 200 JSON response; the body text is produced once, at construction,
 * and the script object is kept alongside it.
 */
package com.misalia.host.httpresponse;

import com.misalia.shared.model.script.PartyScript;
import com.misalia.shared.model.script.PartyScriptMapper;

public class PartyScriptResponse extends RequestJSONResponse {

    private PartyScript partyScript;

    public PartyScriptResponse(PartyScript partyScript) {
        super(new PartyScriptMapper().objectToString(partyScript));
        this.partyScript = partyScript;
    }

    public PartyScript getPartyScript() {
        return partyScript;
    }

}
