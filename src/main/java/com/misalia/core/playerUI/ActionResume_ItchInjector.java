/*
 * Injects an ActionResume through the scope's ActionBase injector, because its only injected
 * field, httpService, is declared on ActionBase.
 */
package com.misalia.core.playerUI;

import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;

public final class ActionResume_ItchInjector extends ItchInjector<ActionResume> {
	public ActionResume_ItchInjector(ItchScope itchScope) {
		super(itchScope);
	}

	public void inject(ActionResume instance) {
		itchScope.getInjector(com.misalia.core.playerUI.ActionBase.class).inject(instance);
	}
}
