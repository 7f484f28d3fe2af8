/*
 * Looks up the five child views of a participant row by id and stores each in the matching public
 * field of the view holder; Utils.findRequiredViewAsType raises an error when a view is missing or
 * has the wrong type. The holder is kept so that unbind can later null those same fields. The
 * header-row binding extends this class, so its constructor and unbind run this code too.
 */
package com.misalia.android.ui.player;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.profile.FollowerButton;
import com.misalia.android.ui.profile.ProfilePictureButton;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextView;

public class ParticipantsAdapter$ViewHolderParticipantRow_ViewBinding implements Unbinder {
    private ParticipantsAdapter.ViewHolderParticipantRow holder;

    public ParticipantsAdapter$ViewHolderParticipantRow_ViewBinding(
            ParticipantsAdapter.ViewHolderParticipantRow target, View source) {
        this.holder = target;

        target.clContainer =
                Utils.findRequiredViewAsType(
                        source, R.id.block_participant_cl_container, "field 'clContainer'",
                        ConstraintLayout.class);
        target.verifiedTvTitle =
                Utils.findRequiredViewAsType(
                        source, R.id.block_participant_tv_title, "field 'verifiedTvTitle'",
                        VerifiedTextView.class);
        target.btnPictureButton =
                Utils.findRequiredViewAsType(
                        source, R.id.block_participant_btn_picture, "field 'btnPictureButton'",
                        ProfilePictureButton.class);
        target.btnFollow =
                Utils.findRequiredViewAsType(
                        source, R.id.block_participant_btn_follow, "field 'btnFollow'",
                        FollowerButton.class);
        target.tvYou =
                Utils.findRequiredViewAsType(
                        source, R.id.block_participant_tv_you, "field 'tvYou'", TextView.class);
    }

    @Override
    public void unbind() {
        ParticipantsAdapter.ViewHolderParticipantRow target = holder;
        // A null holder means the bindings were already cleared, whether directly or through the
        // header binding's super.unbind, so a repeat call fails loudly.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference first marks this binding as spent before the view fields are
        // released.
        holder = null;

        target.clContainer = null;
        target.verifiedTvTitle = null;
        target.btnPictureButton = null;
        target.btnFollow = null;
        target.tvYou = null;
    }
}
