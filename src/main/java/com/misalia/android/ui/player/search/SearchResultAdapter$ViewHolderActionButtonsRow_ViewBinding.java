/*
 * Looks up the six views of the action-button row by id in the row's root view and stores them in
 * the holder's fields; unbind nulls those same fields. findRequiredViewAsType fails on a view that
 * is missing or has the wrong type, so the row layout must hold every listed id with a matching
 * widget class.
 */
package com.misalia.android.ui.player.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class SearchResultAdapter$ViewHolderActionButtonsRow_ViewBinding implements Unbinder {
  private SearchResultAdapter.ViewHolderActionButtonsRow target;

  public SearchResultAdapter$ViewHolderActionButtonsRow_ViewBinding(SearchResultAdapter.ViewHolderActionButtonsRow target,
      View source) {
    this.target = target;

    target.llContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'llContainer'", LinearLayout.class);
    target.llShuffleAll = Utils.findRequiredViewAsType(source, R.id.llShuffleAll, "field 'llShuffleAll'", LinearLayout.class);
    target.llQueueAll = Utils.findRequiredViewAsType(source, R.id.llQueueAll, "field 'llQueueAll'", LinearLayout.class);
    target.ivQueueAll = Utils.findRequiredViewAsType(source, R.id.ivQueueAll, "field 'ivQueueAll'", ImageView.class);
    target.tvQueueAll = Utils.findRequiredViewAsType(source, R.id.tvQueueAll, "field 'tvQueueAll'", TextView.class);
    target.ivShuffleAll = Utils.findRequiredViewAsType(source, R.id.ivShuffleAll, "field 'ivShuffleAll'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchResultAdapter.ViewHolderActionButtonsRow target = this.target;
    // target is nulled before the fields are, so this binding can be released once only and any
    // later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.llShuffleAll = null;
    target.llQueueAll = null;
    target.ivQueueAll = null;
    target.tvQueueAll = null;
    target.ivShuffleAll = null;
  }
}
