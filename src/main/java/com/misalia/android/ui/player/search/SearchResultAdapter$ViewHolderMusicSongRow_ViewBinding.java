/*
 * Adds the song row's subtitle, more-options icon and cover-play icon to the fields set up by the
 * shared music-row binding. Construction binds the parent's fields first; unbind clears these
 * three and then hands over to the parent to clear the rest and release its target.
 */
package com.misalia.android.ui.player.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.misalia.android.R;

public class SearchResultAdapter$ViewHolderMusicSongRow_ViewBinding extends SearchResultAdapter$ViewHolderMusicRow_ViewBinding {
  private SearchResultAdapter.ViewHolderMusicSongRow target;

  public SearchResultAdapter$ViewHolderMusicSongRow_ViewBinding(SearchResultAdapter.ViewHolderMusicSongRow target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
    target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    target.ivCoverPlay = Utils.findRequiredViewAsType(source, R.id.ivCoverPlay, "field 'ivCoverPlay'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchResultAdapter.ViewHolderMusicSongRow target = this.target;
    // A repeated call fails here, before any of the parent's fields are touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubtitle = null;
    target.ivMoreOptions = null;
    target.ivCoverPlay = null;

    super.unbind();
  }
}
