/*
 * Base for player commands tied to one party: each subclass sends one request through the injected
 * HTTP service for the party's code and may report the outcome to the shared player-state object.
 */
package com.misalia.core.playerUI;

import com.misalia.core.CoreAmpScope;
import com.misalia.core.itchoperation.PartiesHttpService;
import com.misalia.shared.model.PartyInfo;
import com.misalia.shared.model.script.PartyScript;
import com.dralanor.itch.core.ItchInject;
import com.dralanor.itch.core.ItchInjectable;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

@ItchInjectable
public abstract class ActionBase {

    @ItchInject
    PartiesHttpService httpService;

    final PartyInfo partyInfo;
    final PlayerUIStateTransitioning playerState;

    public ActionBase(PartyInfo partyInfo, PlayerUIStateTransitioning playerUIStateTransitioning) {
        // Injection runs before the fields are assigned and fills httpService, which every
        // subclass's execute uses without a null check.
        CoreAmpScope.get().inject(this);
        this.partyInfo = partyInfo;
        this.playerState = playerUIStateTransitioning;
    }

    public abstract SCRATCHObservable<SCRATCHOperationResult<PartyScript>> execute();
}
