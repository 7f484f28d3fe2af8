/*
 * Stop command: sends a stop request for the party's code and hands back its finish event, without
 * notifying the player state on success.
 */
package com.misalia.core.playerUI;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.itch.core.ItchInjectable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

@ItchInjectable
public class ActionStop extends ActionBase {

    public ActionStop(PartyInfo partyInfo, PlayerUIStateTransitioning playerUIStateTransitioning) {
        super(partyInfo, playerUIStateTransitioning);
    }

    @Override
    public SCRATCHObservable<SCRATCHOperationResult<PartyScript>> execute() {
        SCRATCHOperation<PartyScript> operation;

        // With no party info no request is made and execute returns null rather than an event, so
        // callers must check for null before subscribing.
        if (partyInfo != null) {
            operation = httpService.stop(partyInfo.code());
            operation.start();
            return operation.didFinishEvent();
        }

        return null;
    }
}
