/*
 * Resume command: sends a resume request for the party's code and, only after a successful result,
 * tells the player state it is resuming.
 */
package com.misalia.core.playerUI;

import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.itch.core.ItchInjectable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

@ItchInjectable
public class ActionResume extends ActionBase {

    public ActionResume(PartyInfo partyInfo, PlayerUIStateTransitioning playerUIStateTransitioning) {
        super(partyInfo, playerUIStateTransitioning);
    }

    @Override
    public SCRATCHObservable<SCRATCHOperationResult<PartyScript>> execute() {

        SCRATCHOperation<PartyScript> operation = httpService.resume(partyInfo.code());
        // Subscribing once before start places the callback ahead of completion; a failed result
        // skips notifyIsResuming and leaves the player state untouched.
        operation.didFinishEvent().subscribeOnce(new SCRATCHObservable.Callback<SCRATCHOperationResult<PartyScript>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token token, SCRATCHOperationResult<PartyScript> event) {
                if (event.isSuccess()) {
                    playerState.notifyIsResuming();
                }
            }
        });

        // The request begins only here, after the listener above has been added.
        operation.start();

        // The returned event is the one the callback listens to, so the caller gets the raw
        // result, success or failure.
        return operation.didFinishEvent();
    }
}
