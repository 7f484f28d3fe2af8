/*
 * Assigns each DiscoveredBaseLargeCardView view field by id from an inflated source view, and
 * nulls them all in unbind. The target type is the abstract base, so one binding serves the group
 * and solo cards alike.
 */
package com.misalia.android.ui.home.discovery.view.discovered;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class DiscoveredBaseLargeCardView_ViewBinding implements Unbinder {
    private DiscoveredBaseLargeCardView target;

    public DiscoveredBaseLargeCardView_ViewBinding(DiscoveredBaseLargeCardView target, View source) {
        this.target = target;

        // Each lookup needs the id present in source, with a view of the given class; otherwise an
        // exception naming the quoted field is raised.
        target.tvParticipantCount = Utils.findRequiredViewAsType(source, R.id.tv_participant_count, "field 'tvParticipantCount'", TextView.class);
        target.ivBackgroundCover = Utils.findRequiredViewAsType(source, R.id.iv_background_cover, "field 'ivBackgroundCover'", ImageView.class);
        target.ivProfilePicture = Utils.findRequiredViewAsType(source, R.id.iv_profile_picture, "field 'ivProfilePicture'", ImageView.class);
        target.tvPartyHostName = Utils.findRequiredViewAsType(source, R.id.tv_party_host_name, "field 'tvPartyHostName'", TextView.class);
        target.tvSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_song_title, "field 'tvSongTitle'", TextView.class);
        target.llParticipantsCount = Utils.findRequiredViewAsType(source, R.id.ll_participants_count, "field 'llParticipantsCount'", LinearLayout.class);
        target.clBody = Utils.findRequiredViewAsType(source, R.id.cl_body, "field 'clBody'", ConstraintLayout.class);
        // The grid is only checked as a GridLayout here. The card later casts its children to
        // FriendItemView.
        target.participantsPictures = Utils.findRequiredViewAsType(source, R.id.participants_pictures, "field 'participantsPictures'", GridLayout.class);
    }

    @Override
    public void unbind() {
        DiscoveredBaseLargeCardView target = this.target;
        if (target == null) {
            // The target is cleared on the first call, so a repeated unbind throws here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field releases the card's references to its child views.
        target.tvParticipantCount = null;
        target.ivBackgroundCover = null;
        target.ivProfilePicture = null;
        target.tvPartyHostName = null;
        target.tvSongTitle = null;
        target.llParticipantsCount = null;
        target.clBody = null;
        target.participantsPictures = null;
    }
}
