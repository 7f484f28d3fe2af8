/*
 * Connects a music-row view holder's fields to the views found by id in its inflated row, and
 * clears them again on unbind. The constructor looks up each required view and casts it to the
 * declared type. A layout that lacks one of these ids, or holds a view of another type there,
 * therefore fails as soon as the holder is bound. unbind may run only once.
 */
package com.misalia.android.ui.profile2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.profile.ProfilePictureButton;

public class RecentlyPlayedAdapter2$ViewHolderMusicRow_ViewBinding implements Unbinder {
  private RecentlyPlayedAdapter2.ViewHolderMusicRow target;

  public RecentlyPlayedAdapter2$ViewHolderMusicRow_ViewBinding(
      RecentlyPlayedAdapter2.ViewHolderMusicRow target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.ivCoverPlay = Utils.findRequiredViewAsType(source, R.id.ivCoverPlay, "field 'ivCoverPlay'", ImageView.class);
    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tvMainTitle, "field 'tvMainTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
    target.tvExtraInfo = Utils.findRequiredViewAsType(source, R.id.tvExtraInfo, "field 'tvExtraInfo'", TextView.class);
    target.imgExternalService = Utils.findRequiredViewAsType(source, R.id.imgExternalService, "field 'imgExternalService'", ImageView.class);
    target.ivMoreOptions = Utils.findRequiredViewAsType(source, R.id.ivMoreOptions, "field 'ivMoreOptions'", ImageView.class);
    target.imgUserAttribution = Utils.findRequiredViewAsType(source, R.id.imgUserAttribution, "field 'imgUserAttribution'", ProfilePictureButton.class);
    target.foreground = Utils.findRequiredViewAsType(source, R.id.foreground, "field 'foreground'", LinearLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    RecentlyPlayedAdapter2.ViewHolderMusicRow target = this.target;
    // The target reference is dropped before the fields are cleared, so this check turns a second
    // unbind into an IllegalStateException instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view reference is released, so the holder no longer points at the row's views after
    // unbinding.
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
