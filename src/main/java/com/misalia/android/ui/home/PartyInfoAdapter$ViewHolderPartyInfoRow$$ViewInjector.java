/*
 * Fills the twelve view fields of a ViewHolderPartyInfoRow from a party row layout by id. reset
 * clears the same twelve fields.
 */
package com.misalia.android.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class PartyInfoAdapter$ViewHolderPartyInfoRow$$ViewInjector {
  /**
   * Reached through ButterKnife.inject in the holder's constructor, with the row's item view as
   * source. Every lookup is required, so the item layout must contain all twelve ids.
   */
  public static void inject(ButterKnife.Finder finder, final com.misalia.android.ui.home.PartyInfoAdapter.ViewHolderPartyInfoRow target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_parties_row, "field 'llRowContainer'");
    // Each cast must match the class of the view declared in the layout; otherwise binding the row
    // throws a ClassCastException.
    target.llRowContainer = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.hostName, "field 'hostName'");
    target.hostName = (TextView) view;
    view = finder.findRequiredView(source, R.id.hostCoverImage, "field 'hostCover'");
    target.hostCover = (ImageView) view;
    view = finder.findRequiredView(source, R.id.hostSongName, "field 'hostSongName'");
    target.hostSongName = (TextView) view;
    view = finder.findRequiredView(source, R.id.hostSongArtist, "field 'hostSongArtist'");
    target.hostSongArtist = (TextView) view;
    view = finder.findRequiredView(source, R.id.hostServiceImage, "field 'hostServiceImage'");
    target.hostServiceImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_participants, "field 'tvParticipants'");
    target.tvParticipants = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_participants, "field 'llParticipants'");
    target.llParticipants = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_distance, "field 'llDistance'");
    target.llDistance = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_participantLocationRow, "field 'llParticipantLocationRow'");
    target.llParticipantLocationRow = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_cover_play_state, "field 'ivCoverPlayState'");
    target.ivCoverPlayState = (ImageView) view;
  }
  /**
   * Clearing the references lets the holder stop pointing at views it no longer uses; nothing else
   * on the views is reset.
   */
  public static void reset(com.misalia.android.ui.home.PartyInfoAdapter.ViewHolderPartyInfoRow target) {
    target.llRowContainer = null;
    target.hostName = null;
    target.hostCover = null;
    target.hostSongName = null;
    target.hostSongArtist = null;
    target.hostServiceImage = null;
    target.tvParticipants = null;
    target.llParticipants = null;
    target.tvDistance = null;
    target.llDistance = null;
    target.llParticipantLocationRow = null;
    target.ivCoverPlayState = null;
  }
}
