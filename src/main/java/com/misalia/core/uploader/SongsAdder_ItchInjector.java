/*
 * Fills SongsAdder's injected httpService field from the given scope, looking up
 * AddSongHttpService by class with empty qualifier values.
 */
package com.misalia.core.uploader;

import com.misalia.core.itchoperation.AddSongHttpService;
import com.dralanor.itch.core.ItchInjector;
import com.dralanor.itch.core.ItchScope;
import com.dralanor.itch.core.qualifier.ItchQualifierValues;

public final class SongsAdder_ItchInjector extends ItchInjector<SongsAdder> {
  public SongsAdder_ItchInjector(ItchScope itchScope) {
    super(itchScope);
  }
  @Override
  public void inject(SongsAdder instance) {
    instance.httpService = itchScope.get(com.misalia.core.itchoperation.AddSongHttpService.class, ItchQualifierValues.empty());
  }
}
