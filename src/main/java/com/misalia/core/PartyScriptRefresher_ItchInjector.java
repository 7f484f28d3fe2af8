/*
 * Fills PartyScriptRefresher's package-private timerFactory field with an unqualified
 * SCRATCHTimer.Factory lookup in the scope it was built with.
 */
package com.misalia.core;

import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;
import com.dralanor.scratch.core.timer.SCRATCHTimer;

public final class PartyScriptRefresher_ItchInjector extends ItchInjector<PartyScriptRefresher> {
    public PartyScriptRefresher_ItchInjector(final ItchScope itchScope) {
        super(itchScope);
    }

    @Override
    public void inject(final PartyScriptRefresher objectToInject) {
        objectToInject.timerFactory = itchScope.get(SCRATCHTimer.Factory.class, ItchQualifierValues.empty());
    }
}
