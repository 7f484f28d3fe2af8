/*
 * Fills the category holder's four views from the source view by id, and nulls them all in reset
 * so the holder no longer refers to them.
 */
package com.misalia.android.music;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.misalia.android.R;
import com.misalia.android.common.view.ForegroundLinearLayout;

public class SearchResultAdapter$ViewHolderCategory$$ViewInjector {
  public static void inject(Finder finder, final SearchResultAdapter$ViewHolderCategory target, Object source) {
    // The id fl_category feeds the field fllCategory; each lookup fails with the quoted field name
    // when its id is missing from the layout.
    target.fllCategory = (ForegroundLinearLayout) finder.findRequiredView(source, R.id.fl_category, "field 'fllCategory'");
    target.tvCategory = (TextView) finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.ivService = (ImageView) finder.findRequiredView(source, R.id.iv_service, "field 'ivService'");
    target.tvMusicCatAllBtn = (TextView) finder.findRequiredView(source, R.id.tv_music_cat_all_btn, "field 'tvMusicCatAllBtn'");
  }

  public static void reset(SearchResultAdapter$ViewHolderCategory target) {
    target.fllCategory = null;
    target.tvCategory = null;
    target.ivService = null;
    target.tvMusicCatAllBtn = null;
  }
}
