/*
 * Copies the share screen's three views onto the activity's fields by resource id, and can clear
 * them again; inject must run after the layout is set, because findRequiredView looks each view up
 * in the source.
 */
package com.misalia.android.ui.activity;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class ShareActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareActivity target, Object source) {
    target.llActivityShare = (ViewGroup) finder.findRequiredView(source, R.id.ll_activity_share, "field 'llActivityShare'");
    target.llShareDialog = (LinearLayout) finder.findRequiredView(source, R.id.ll_share_dialog, "field 'llShareDialog'");
    target.gvShare = (GridView) finder.findRequiredView(source, R.id.gv_share, "field 'gvShare'");
  }

  /**
   * Nulls the same three fields, so the activity keeps no view references after reset.
   */
  public static void reset(ShareActivity target) {
    target.llActivityShare = null;
    target.llShareDialog = null;
    target.gvShare = null;
  }
}
