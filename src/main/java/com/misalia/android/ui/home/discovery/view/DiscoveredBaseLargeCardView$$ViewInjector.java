/*
 * Binds the 21 subviews of a discovered-party card to DiscoveredBaseLargeCardView's fields and
 * clears them again. inject is reached through ButterKnife.inject in the card's constructor, with
 * the inflated root as source, so every id here must exist in that layout.
 */
package com.misalia.android.ui.home.discovery.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.misalia.android.R;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextViewDiscovery;

public class DiscoveredBaseLargeCardView$$ViewInjector
{
  /**
   * Lookups run in the order listed; the first missing id stops injection with an error naming
   * that field, leaving later fields unset.
   */
  public static void inject(ButterKnife.Finder finder, DiscoveredBaseLargeCardView view, Object source)
  {
    view.tvRibbon = ((TextView)finder.findRequiredView(source, R.id.tv_ribbon, "field 'tvRibbon'"));
    view.tvParticipantCount = ((TextView)finder.findRequiredView(source, R.id.tv_participant_count, "field 'tvParticipantCount'"));
    view.ivBackgroundCover = ((ImageView)finder.findRequiredView(source, R.id.iv_background_cover, "field 'ivBackgroundCover'"));
    // These two fields are plain View, so the result is stored without a cast and any view type is
    // accepted.
    view.viForegroundAlpha = finder.findRequiredView(source, R.id.vi_foreground_alpha, "field 'viForegroundAlpha'");
    view.viBottomGradient = finder.findRequiredView(source, R.id.vi_bottom_gradient, "field 'viBottomGradient'");
    view.ivProfilePicture = ((ImageView)finder.findRequiredView(source, R.id.iv_profile_picture, "field 'ivProfilePicture'"));
    // Title and host name must be VerifiedTextViewDiscovery in the layout, or the cast throws
    // ClassCastException.
    view.verifiedPartyTitle = ((VerifiedTextViewDiscovery)finder.findRequiredView(source, R.id.tv_party_title, "field 'verifiedPartyTitle'"));
    view.tvDotSeparator = ((TextView)finder.findRequiredView(source, R.id.tv_dot_separator, "field 'tvDotSeparator'"));
    view.verifiedHostName = ((VerifiedTextViewDiscovery)finder.findRequiredView(source, R.id.tv_host_name, "field 'verifiedHostName'"));
    view.tvPartyDistance = ((TextView)finder.findRequiredView(source, R.id.tv_party_distance, "field 'tvPartyDistance'"));
    view.tvSongTitle = ((TextView)finder.findRequiredView(source, R.id.tv_song_title, "field 'tvSongTitle'"));
    view.ivServiceIcon = ((ImageView)finder.findRequiredView(source, R.id.iv_service_icon, "field 'ivServiceIcon'"));
    view.llPill = ((LinearLayout)finder.findRequiredView(source, R.id.ll_state_pill, "field 'llPill'"));
    view.ivPill = ((ImageView)finder.findRequiredView(source, R.id.iv_pill, "field 'ivPill'"));
    view.tvPill = ((TextView)finder.findRequiredView(source, R.id.tv_pill, "field 'tvPill'"));
    view.llParticipants = ((LinearLayout)finder.findRequiredView(source, R.id.ll_participants, "field 'llParticipants'"));
    view.clBody = ((ConstraintLayout)finder.findRequiredView(source, R.id.cl_body, "field 'clBody'"));
    view.ivCoverPlayState = ((ImageView)finder.findRequiredView(source, R.id.iv_cover_play_state, "field 'ivCoverPlayState'"));
    view.tvRSSIInfo = ((TextView)finder.findRequiredView(source, R.id.tv_rssi_info, "field 'tvRSSIInfo'"));
    view.participantsPictures = ((LinearLayout)finder.findRequiredView(source, R.id.ll_participants_pictures, "field 'participantsPictures'"));
    view.tvParticipantsNames = ((TextView)finder.findRequiredView(source, R.id.tv_participants_names, "field 'tvParticipantsNames'"));
  }

  /**
   * Clears all 21 fields; applyGradient or setRibbonType called after this throws
   * NullPointerException.
   */
  public static void reset(DiscoveredBaseLargeCardView view)
  {
    view.tvRibbon = null;
    view.tvParticipantCount = null;
    view.ivBackgroundCover = null;
    view.viForegroundAlpha = null;
    view.viBottomGradient = null;
    view.ivProfilePicture = null;
    view.verifiedPartyTitle = null;
    view.tvDotSeparator = null;
    view.verifiedHostName = null;
    view.tvPartyDistance = null;
    view.tvSongTitle = null;
    view.ivServiceIcon = null;
    view.llPill = null;
    view.ivPill = null;
    view.tvPill = null;
    view.llParticipants = null;
    view.clBody = null;
    view.ivCoverPlayState = null;
    view.tvRSSIInfo = null;
    view.participantsPictures = null;
    view.tvParticipantsNames = null;
  }
}
