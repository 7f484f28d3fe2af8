/*
 * Fills the four view fields of the category row holder from the row view by id and drops them
 * again on unbind. fllCategory must be the app's ForegroundLinearLayout, since the adapter calls
 * setForeground on it, and the lookup fails if the layout holds any other type under that id.
 */
package com.misalia.android.ui.player.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.view.ForegroundLinearLayout;

public class SearchResultAdapter$ViewHolderCategory_ViewBinding implements Unbinder {
  private SearchResultAdapter.ViewHolderCategory target;

  public SearchResultAdapter$ViewHolderCategory_ViewBinding(SearchResultAdapter.ViewHolderCategory target,
      View source) {
    this.target = target;

    target.fllCategory = Utils.findRequiredViewAsType(source, R.id.fllCategory, "field 'fllCategory'", ForegroundLinearLayout.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.ivService = Utils.findRequiredViewAsType(source, R.id.ivService, "field 'ivService'", ImageView.class);
    target.tvMusicCatAllBtn = Utils.findRequiredViewAsType(source, R.id.tvMusicCatAllBtn, "field 'tvMusicCatAllBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchResultAdapter.ViewHolderCategory target = this.target;
    // Throws on a second call, because the first call has already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fllCategory = null;
    target.tvCategory = null;
    target.ivService = null;
    target.tvMusicCatAllBtn = null;
  }
}
