/*
 * Binds EmptyView's emptyImage field to the view found under a fixed id in the given source, and
 * clears it again in reset.
 */
package com.misalia.android.music;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class EmptyView$$ViewInjector {
  public static void inject(Finder finder, final com.misalia.android.music.EmptyView target, Object source) {
    View view;
    // findRequiredView fails when no view has that id, and the quoted field name is used in its
    // error message.
    view = finder.findRequiredView(source, 2131558797, "field 'emptyImage'");
    target.emptyImage = (android.widget.ImageView) view;
  }

  public static void reset(com.misalia.android.music.EmptyView target) {
    target.emptyImage = null;
  }
}
