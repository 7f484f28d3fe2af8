/*
 * Extends the music-row binding with the group row's right-arrow image. The superclass constructor
 * binds the five shared row views first, and this class then adds ivRightArrow.
 */
package com.misalia.android.ui.player.search;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.misalia.android.R;

public class SearchResultAdapter$ViewHolderMusicGroupRow_ViewBinding extends SearchResultAdapter$ViewHolderMusicRow_ViewBinding {
  private SearchResultAdapter.ViewHolderMusicGroupRow target;

  public SearchResultAdapter$ViewHolderMusicGroupRow_ViewBinding(SearchResultAdapter.ViewHolderMusicGroupRow target,
      View source) {
    super(target, source);

    this.target = target;

    target.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.ivRightArrow, "field 'ivRightArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchResultAdapter.ViewHolderMusicGroupRow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRightArrow = null;

    // The subclass field is cleared first; the parent then clears the shared fields and its own
    // target.
    super.unbind();
  }
}
