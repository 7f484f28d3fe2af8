/*
 * Static setters that place a PlayerService and an ImageLoader into SearchResultAdapter's fields;
 * the parameter names differ from the fields they fill.
 */
package com.misalia.android.ui.player.search;

import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.view.ImageLoader;

public final class SearchResultAdapterInjector {
   public static void injectCallbacks(SearchResultAdapter instance, PlayerService callbacks) {
      instance.playbackManager = callbacks;
   }

   public static void injectOverlay(SearchResultAdapter instance, ImageLoader overlay) {
      instance.imageLoader = overlay;
   }
}
