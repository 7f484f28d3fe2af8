/*
 * Base for the large discovered-party card: it inflates its layout, binds its views, and on
 * bindData fills in the cover, host name, song title and participants. When participant profiles
 * are present, the host is removed from the list, one grid slot is shown per remaining
 * participant, and DiscoveryCardView.bindFriends fills the slots and calls back showOverflowCount
 * with the extra count. With no profiles, the grid is hidden and the party's total count is shown.
 * Subclasses decide only how the host picture loads.
 */
package com.misalia.android.ui.home.discovery.view.discovered;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.R;
import com.misalia.android.ui.util.TimeFormatter;
import com.misalia.android.ui.home.discovery.view.DiscoveryCardView;
import com.misalia.android.ui.home.discovery.view.PartyUiObject;
import com.misalia.android.ui.home.discovery.view.friends.FriendItemView;
import com.squareup.picasso.Picasso;

import app.async.ImmutableList;
import app.music.loader.TextUtils;
import app.social.party.item.UserProfile;

public abstract class DiscoveredBaseLargeCardView extends DiscoveryCardView {
    @BindView(R.id.tv_participant_count)
    TextView tvParticipantCount;
    @BindView(R.id.iv_background_cover)
    ImageView ivBackgroundCover;
    @BindView(R.id.iv_profile_picture)
    ImageView ivProfilePicture;
    @BindView(R.id.tv_party_host_name)
    TextView tvPartyHostName;
    @BindView(R.id.tv_song_title)
    TextView tvSongTitle;
    @BindView(R.id.ll_participants_count)
    LinearLayout llParticipantsCount;
    @BindView(R.id.cl_body)
    ConstraintLayout clBody;
    @BindView(R.id.participants_pictures)
    GridLayout participantsPictures;

    /**
     * Casts every grid child, so the grid in the layout must hold only FriendItemView children;
     * any other child throws ClassCastException.
     */
    public ImmutableList<FriendItemView> getViews() {
        ImmutableList.Builder<FriendItemView> builder = ImmutableList.builder();

        for (int i = 0; i < participantsPictures.getChildCount(); i++) {
            builder.add((FriendItemView) participantsPictures.getChildAt(i));
        }

        return builder.build();
    }

    public DiscoveredBaseLargeCardView(Context context) {
        super(context);

        ButterKnife.bind(this, inflate(context, R.layout.view_card_discovered_large, this));

        clBody.setClipToOutline(true);
        // Marks the title as selected, which a TextView needs for marquee scrolling when its
        // layout uses that ellipsize mode.
        tvSongTitle.setSelected(true);
    }

    @Override
    public void bindData(PartyUiObject data) {
        loadBackgroundCover(data.getCoverPictureUrl());
        tvPartyHostName.setText(getContext().getString(R.string.party_name, data.getHostName()));
        tvSongTitle.setText(data.getSongTitle());

        // With no participant profiles, the grid is hidden and the count row shows the total from
        // getParticipantCount(), formatted by TimeFormatter.formatCount.
        if (data.getParticipants().isEmpty()) {
            participantsPictures.setVisibility(View.GONE);
            llParticipantsCount.setVisibility(View.VISIBLE);
            tvParticipantCount.setText(TimeFormatter.formatCount(getResources(), data.getParticipantCount()));
        } else {
            participantsPictures.setVisibility(View.VISIBLE);

            // Removes the host by matching profile ids. For example, the host plus 4 others gives
            // 4 entries. getHostId() must be non-null, since equals is called on it.
            ImmutableList<UserProfile> otherParticipants = data.getParticipants()
                    .reject(participant -> data.getHostId().equals(participant.getProfileId()));

            final int size = otherParticipants.size();

            // Shows the first size slots and hides the rest. For example, with 4 others and 6
            // slots, slots 0 to 3 are visible and 4 to 5 are gone.
            for (int i = 0; i < participantsPictures.getChildCount(); i++) {
                View child = participantsPictures.getChildAt(i);

                if (i < size) {
                    child.setVisibility(View.VISIBLE);
                } else {
                    child.setVisibility(View.GONE);
                }
            }

            // All slots are passed here, and bindFriends stops at the shorter of the two lists.
            bindFriends(getViews(), otherParticipants);
        }

        // Runs in both branches, after the participants are bound.
        bindProfilePicture(data);
    }

    @Override
    protected void showOverflowCount(int numHiddenParticipants) {
        // With 9 others and 6 slots this shows "+3". If all participants were the host, the count
        // is 0 and the row is hidden. INVISIBLE keeps its layout space, unlike GONE.
        if (numHiddenParticipants >= 1) {
            llParticipantsCount.setVisibility(View.VISIBLE);
            tvParticipantCount.setText("+" + numHiddenParticipants);
        } else {
            llParticipantsCount.setVisibility(View.INVISIBLE);
        }
    }

    protected abstract void bindProfilePicture(PartyUiObject data);

    protected void loadBackgroundCover(String coverUrl) {
        // Cancels any pending load into this view first, so a request from an earlier bind cannot
        // later replace the default cover.
        if (TextUtils.isNullOrEmpty(coverUrl)) {
            Picasso.get().cancelRequest(ivBackgroundCover);
            ivBackgroundCover.setImageResource(R.drawable.bg_default_cover);
        } else {
            // Resizes to an avatarSize square (the card width) before center-cropping.
            Picasso.get()
                    .load(coverUrl)
                    .error(R.drawable.bg_default_cover)
                    .placeholder(R.drawable.bg_default_cover)
                    .resize(avatarSize, avatarSize)
                    .centerCrop()
                    .into(ivBackgroundCover);
        }
    }
}
