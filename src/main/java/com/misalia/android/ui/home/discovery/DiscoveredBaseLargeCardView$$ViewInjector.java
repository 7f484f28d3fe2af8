/*
 * Binds the large discovery card's views to its fields, and clears them again. inject looks up
 * each id in source through the finder, casts it where the field is typed narrower than View, and
 * stores it on the target. reset sets the same seventeen fields back to null. Both lists must stay
 * in step with the card's @InjectView fields, or a view is left unbound or kept after reset.
 */
package com.misalia.android.ui.home.discovery;

import android.support.constraint.ConstraintLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class DiscoveredBaseLargeCardView$$ViewInjector {
  /**
   * findRequiredView fails on a missing id and puts the quoted field name in its message, so every
   * listed view must exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, DiscoveredBaseLargeCardView target, Object source) {
    target.tvRibbon = (TextView) finder.findRequiredView(source, R.id.tv_ribbon, "field 'tvRibbon'");
    target.tvParticipantCount = (TextView) finder.findRequiredView(source, R.id.tv_participant_count, "field 'tvParticipantCount'");
    target.ivBackgroundCover = (ImageView) finder.findRequiredView(source, R.id.iv_background_cover, "field 'ivBackgroundCover'");
    // There is no cast here because this field and viBottomGradient are declared as plain View.
    target.viForegroundAlpha = finder.findRequiredView(source, R.id.vi_foreground_alpha, "field 'viForegroundAlpha'");
    target.viBottomGradient = finder.findRequiredView(source, R.id.vi_bottom_gradient, "field 'viBottomGradient'");
    target.ivProfilePicture = (ImageView) finder.findRequiredView(source, R.id.iv_profile_picture, "field 'ivProfilePicture'");
    target.tvPartyTitle = (TextView) finder.findRequiredView(source, R.id.tv_party_title, "field 'tvPartyTitle'");
    target.tvDotSeparator = (TextView) finder.findRequiredView(source, R.id.tv_dot_separator, "field 'tvDotSeparator'");
    target.tvHostName = (TextView) finder.findRequiredView(source, R.id.tv_host_name, "field 'tvHostName'");
    target.tvPartyDistance = (TextView) finder.findRequiredView(source, R.id.tv_party_distance, "field 'tvPartyDistance'");
    target.tvSongTitle = (TextView) finder.findRequiredView(source, R.id.tv_song_title, "field 'tvSongTitle'");
    target.ivServiceIcon = (ImageView) finder.findRequiredView(source, R.id.iv_service_icon, "field 'ivServiceIcon'");
    target.ivPill = (ImageView) finder.findRequiredView(source, R.id.iv_pill, "field 'ivPill'");
    target.tvPill = (TextView) finder.findRequiredView(source, R.id.tv_pill, "field 'tvPill'");
    target.llParticipants = (LinearLayout) finder.findRequiredView(source, R.id.ll_participants, "field 'llParticipants'");
    target.clBody = (ConstraintLayout) finder.findRequiredView(source, R.id.cl_body, "field 'clBody'");
    target.ivCoverPlayState = (ImageView) finder.findRequiredView(source, R.id.iv_cover_play_state, "field 'ivCoverPlayState'");
  }

  /**
   * Drops every view reference without looking anything up, so it works even on a target that was
   * never injected.
   */
  public static void reset(DiscoveredBaseLargeCardView target) {
    target.tvRibbon = null;
    target.tvParticipantCount = null;
    target.ivBackgroundCover = null;
    target.viForegroundAlpha = null;
    target.viBottomGradient = null;
    target.ivProfilePicture = null;
    target.tvPartyTitle = null;
    target.tvDotSeparator = null;
    target.tvHostName = null;
    target.tvPartyDistance = null;
    target.tvSongTitle = null;
    target.ivServiceIcon = null;
    target.ivPill = null;
    target.tvPill = null;
    target.llParticipants = null;
    target.clBody = null;
    target.ivCoverPlayState = null;
  }
}
