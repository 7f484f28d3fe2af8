/*
 * Binds the six view fields of SearchMusicToolbar by looking each one up through a ButterKnife
 * Finder and casting it to its widget type, and nulls the same six fields in reset so the toolbar
 * no longer holds the views.
 */
package com.misalia.android.common;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;

public class SearchMusicToolbar$$ViewInjector
{
  /**
   * Each lookup is required: a view missing from source makes the finder throw, and the quoted
   * field name goes into that error message.
   */
  public static void inject(Finder finder, SearchMusicToolbar toolbar, Object source)
  {
    toolbar.etSearch = ((EditText) finder.findRequiredView(source, 2131558644, "field 'etSearch'"));
    toolbar.ibBack = ((ImageButton) finder.findRequiredView(source, 2131558643, "field 'ibBack'"));
    toolbar.ibClear = ((ImageButton) finder.findRequiredView(source, 2131558645, "field 'ibClear'"));
    toolbar.layoutSearch = ((LinearLayout) finder.findRequiredView(source, 2131558642, "field 'layoutSearch'"));
    toolbar.ibSearch = ((ImageButton) finder.findRequiredView(source, 2131558776, "field 'ibSearch'"));
    toolbar.ibLogin = ((ImageButton) finder.findRequiredView(source, 2131558777, "field 'ibLogin'"));
  }

  public static void reset(SearchMusicToolbar toolbar)
  {
    toolbar.etSearch = null;
    toolbar.ibBack = null;
    toolbar.ibClear = null;
    toolbar.layoutSearch = null;
    toolbar.ibSearch = null;
    toolbar.ibLogin = null;
  }
}
