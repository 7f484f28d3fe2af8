/*
 * Fills ActionBase's httpService from the given scope, asking for a PartiesHttpService with no
 * qualifier; each subclass injector shown delegates here.
 */
package com.misalia.core.playerUI;

import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;

public final class ActionBase_ItchInjector extends ItchInjector<ActionBase> {
	public ActionBase_ItchInjector(ItchScope itchScope) {
		super(itchScope);
	}

	public void inject(ActionBase instance) {
		instance.httpService = itchScope.get(com.misalia.core.itchoperation.PartiesHttpService.class, ItchQualifierValues.empty());
	}
}
