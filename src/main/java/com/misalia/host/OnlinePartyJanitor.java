/*
 * Deletes online parties registered for one device. The constructor builds a JSON query matching
 * that device id, and cleanup fetches the matching parties and, on success, starts a removal for
 * each one. A failed query does nothing, and no removal result is observed.
 */
package com.misalia.host;

import com.misalia.shared.parse.onlineparty.OnlineParties;
import com.misalia.shared.parse.onlineparty.OnlineParty;
import com.misalia.shared.parse.onlineparty.OnlinePartyService;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

public class OnlinePartyJanitor {

    private final String whereClause;

    public OnlinePartyJanitor(String deviceID) {
        // For example, a device id of abc gives {"deviceId":"abc"}; the id is inserted as given.
        whereClause = "{\"deviceId\":\""+deviceID+"\"}";

    }

    public void cleanup() {
        final OnlinePartyService service = HostAmpScope.get().get(OnlinePartyService.class);
       SCRATCHOperation<OnlineParties> operation = service.parties(whereClause);
        // The listener is attached before start so a fast finish is not missed.
        operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<OnlineParties>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<OnlineParties> result) {
                if(result.isSuccess()){
                    for(OnlineParty party: result.getSuccessValue().results()){
                        // Each removal is started on its own and not awaited, so removals can
                        // finish in any order.
                        service.removeParty(party.objectId()).start();
                    }
                }
            }
        });
        operation.start();
    }
}
