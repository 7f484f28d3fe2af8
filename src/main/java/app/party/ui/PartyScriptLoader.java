package app.party.ui;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.listeners.h_2;
import com.dralanor.scratch.dispatch.l_2;
import com.dralanor.scratch.dispatch.p;

public class PartyScriptLoader extends PartyInfoBase {

    public PartyScriptLoader(PartyInfo currentPartyInfo) {
        super(currentPartyInfo);
    }

    /**
     * Returns null when no party info was given; otherwise starts the fetch for info's code here,
     * so the caller does not start it.
     */
    public h_2<p<PartyScript>> fetchScript() {
        if (info != null) {
            l_2<PartyScript> partyScriptOperation = service.fetchPartyScript(info.code());
            partyScriptOperation.start();
            return partyScriptOperation.P();
        }
        return null;
    }

}
