/*
 * Binds the five views shared by song and group rows (cover, title, extra info, service icon and
 * foreground layout) onto a ViewHolderMusicRow and releases them on unbind. Both row bindings
 * extend this class and call its constructor and its unbind, so this field set is the base that
 * every music row relies on.
 */
package com.misalia.android.ui.player.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class SearchResultAdapter$ViewHolderMusicRow_ViewBinding implements Unbinder {
  /**
   * This is kept apart from the subclasses' own target fields. Each level checks and clears its
   * own copy, so a repeated unbind is caught at whichever level runs first.
   */
  private SearchResultAdapter.ViewHolderMusicRow target;

  public SearchResultAdapter$ViewHolderMusicRow_ViewBinding(SearchResultAdapter.ViewHolderMusicRow target,
      View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tvMainTitle, "field 'tvMainTitle'", TextView.class);
    target.tvExtraInfo = Utils.findRequiredViewAsType(source, R.id.tvExtraInfo, "field 'tvExtraInfo'", TextView.class);
    target.imgExternalService = Utils.findRequiredViewAsType(source, R.id.imgExternalService, "field 'imgExternalService'", ImageView.class);
    target.foreground = Utils.findRequiredViewAsType(source, R.id.foreground, "field 'foreground'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchResultAdapter.ViewHolderMusicRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvMainTitle = null;
    target.tvExtraInfo = null;
    target.imgExternalService = null;
    target.foreground = null;
  }
}
