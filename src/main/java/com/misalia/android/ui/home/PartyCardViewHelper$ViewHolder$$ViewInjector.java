/*
 * Binds each annotated view field of the party card view holder to the view found by id in a
 * source, and clears those fields again. inject looks up thirteen ids and casts each result to the
 * field's widget type. reset sets the same thirteen fields back to null, so inject must run before
 * any holder field is read.
 */
package com.misalia.android.ui.home;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class PartyCardViewHelper$ViewHolder$$ViewInjector {
    /**
     * Each lookup goes through the finder's required-view lookup, which fails with the quoted
     * field description rather than leaving a field null. A view whose type differs from the field
     * fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final PartyCardViewHelper.ViewHolder target, Object source) {
        target.llRowContainer = (ViewGroup) finder.findRequiredView(source, R.id.ll_parties_row, "field 'llRowContainer'");
        target.hostName = (TextView) finder.findRequiredView(source, R.id.hostName, "field 'hostName'");
        target.hostCover = (ImageView) finder.findRequiredView(source, R.id.hostCoverImage, "field 'hostCover'");
        target.hostSongName = (TextView) finder.findRequiredView(source, R.id.hostSongName, "field 'hostSongName'");
        target.hostSongArtist = (TextView) finder.findRequiredView(source, R.id.hostSongArtist, "field 'hostSongArtist'");
        target.hostServiceImage = (ImageView) finder.findRequiredView(source, R.id.hostServiceImage, "field 'hostServiceImage'");
        target.tvParticipants = (TextView) finder.findRequiredView(source, R.id.tv_participants, "field 'tvParticipants'");
        target.llParticipants = (LinearLayout) finder.findRequiredView(source, R.id.ll_participants, "field 'llParticipants'");
        target.tvDistance = (TextView) finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
        target.llDistance = (LinearLayout) finder.findRequiredView(source, R.id.ll_distance, "field 'llDistance'");
        target.llParticipantLocationRow = (LinearLayout) finder.findRequiredView(source, R.id.ll_participantLocationRow, "field 'llParticipantLocationRow'");
        target.ivCoverPlayState = (ImageView) finder.findRequiredView(source, R.id.iv_cover_play_state, "field 'ivCoverPlayState'");
        target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress_party, "field 'progressBar'");
    }

    /**
     * Dropping the references lets the views be released while the holder object lives on. After
     * this, every field reads null until inject runs again.
     */
    public static void reset(PartyCardViewHelper.ViewHolder target) {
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
        target.progressBar = null;
    }
}
