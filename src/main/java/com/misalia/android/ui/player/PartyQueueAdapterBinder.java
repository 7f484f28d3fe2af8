/*
 * Assigns the given ImageLoader to the adapter's imageLoader field directly; nothing else in the
 * adapter changes.
 */
package com.misalia.android.ui.player;

import com.misalia.android.ui.view.ImageLoader;

public final class PartyQueueAdapterBinder {

  public static void setAdapterListener(
          PartyQueueAdapter instance,
          ImageLoader imageLoader
  ) {
    instance.imageLoader = imageLoader;
  }

}
