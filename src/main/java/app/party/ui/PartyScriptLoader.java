/*
 * Requests the party script for the current party through the injected PartyApi and returns the
 * operation's result stream.
 */
package app.party.ui;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.scratch.listeners.Observable;
import com.dralanor.scratch.dispatch.Operation;
import com.dralanor.scratch.dispatch.Result;

public class PartyScriptLoader extends PartyInfoBase {

    public PartyScriptLoader(PartyInfo currentPartyInfo) {
        super(currentPartyInfo);
    }

    public Observable<Result<PartyScript>> fetchScript() {
        // Without party info, no request is made and null is returned, so callers must check for
        // null.
        if (info != null) {
            Operation<PartyScript> partyScriptOperation = service.fetchPartyScript(info.code());
            // The operation is started before its results are handed out.
            partyScriptOperation.start();
            return partyScriptOperation.getResults();
        }
        return null;
    }

}
