/*
 * Looks up the ten views of a recently played row by id and stores them in the matching
 * ViewHolderMusicRow fields. unbind then clears those fields again. Each lookup checks that the
 * view exists and has the expected type, and the quoted field name is used in the error message
 * when it fails. A binding can be unbound only once.
 */
package com.misalia.android.ui.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class RecentlyPlayedAdapter$ViewHolderMusicRow_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null means the bindings are already cleared.
   */
  private RecentlyPlayedAdapter.ViewHolderMusicRow target;

  public RecentlyPlayedAdapter$ViewHolderMusicRow_ViewBinding(RecentlyPlayedAdapter.ViewHolderMusicRow target,
      View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivCoverPlay = Utils.findRequiredViewAsType(source, R.id.iv_cover_play, "field 'ivCoverPlay'", ImageView.class);
    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvExtraInfo = Utils.findRequiredViewAsType(source, R.id.tv_extra_info, "field 'tvExtraInfo'", TextView.class);
    target.imgExternalService = Utils.findRequiredViewAsType(source, R.id.img_external_service, "field 'imgExternalService'", ImageView.class);
    target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.iv_more_options, "field 'ivMoreOptions'", ImageView.class);
    // The layout must place a ProfilePictureButton at this id, or the typed lookup fails.
    target.imgUserAttribution = Utils.findRequiredViewAsType(source, R.id.img_user_attribution, "field 'imgUserAttribution'", ProfilePictureButton.class);
    target.foreground = Utils.findRequiredViewAsType(source, R.id.foreground, "field 'foreground'", LinearLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    RecentlyPlayedAdapter.ViewHolderMusicRow target = this.target;
    // A second unbind call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so the null check above catches any later call.
    this.target = null;

    // Dropping every view reference keeps the holder from retaining the row's views after unbind.
    target.ivCover = null;
    target.ivCoverPlay = null;
    target.tvMainTitle = null;
    target.tvSubtitle = null;
    target.tvExtraInfo = null;
    target.imgExternalService = null;
    target.ivMoreOptions = null;
    target.imgUserAttribution = null;
    target.foreground = null;
    target.background = null;
  }
}
