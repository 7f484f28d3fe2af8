/*
 * Binds the four views of HotspotCardViewHelper.ViewHolder by resource id with ButterKnife and
 * clears them again in reset. findRequiredView fails on a missing view, naming the field from its
 * description string.
 */
package com.misalia.android.ui.home;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class HotspotCardViewHelper$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, HotspotCardViewHelper.ViewHolder holder, Object source)
  {
    holder.hotspotName = ((TextView)finder.findRequiredView(source, R.id.tv_hotspot_name, "field 'hotspotName'"));
    holder.hotspotPlayIcon = ((ImageView)finder.findRequiredView(source, R.id.iv_hotspot_play_icon, "field 'hotspotPlayIcon'"));
    holder.progressBar = ((ProgressBar)finder.findRequiredView(source, R.id.progress_hotspot, "field 'progressBar'"));
    holder.textViewActionDescription = ((TextView)finder.findRequiredView(source, R.id.tv_action_description, "field 'textViewActionDescription'"));
  }
  
  /**
   * Nulls the same four fields that inject sets, so the holder no longer references those views.
   */
  public static void reset(HotspotCardViewHelper.ViewHolder holder)
  {
    holder.hotspotName = null;
    holder.hotspotPlayIcon = null;
    holder.progressBar = null;
    holder.textViewActionDescription = null;
  }
}
