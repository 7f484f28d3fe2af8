/*
 * Fills the httpService field of a PartyScriptDownloader from the scope given at construction,
 * looking up PartiesHttpService with an empty qualifier; no other field is set.
 */
package com.misalia.core.partyscript;

import com.misalia.core.itchoperation.PartiesHttpService;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;

public final class PartyScriptDownloader_ItchInjector extends ItchInjector<PartyScriptDownloader> {
    public PartyScriptDownloader_ItchInjector(ItchScope itchScope) {
        super(itchScope);
    }

    @Override
    public void inject(final PartyScriptDownloader injectable) {
        final ItchScope itchScope = this.itchScope;
        // inject service com.misalia.core.itchoperation.PartiesHttpService in "httpService".
        injectable.httpService = itchScope.get(PartiesHttpService.class, ItchQualifierValues.empty());
    }
}
