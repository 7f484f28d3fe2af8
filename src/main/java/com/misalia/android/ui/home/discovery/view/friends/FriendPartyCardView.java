/*
 * Fills a discovery card for a friend's party with a cover image, the host name plus a hosting
 * suffix, an optional song title and a row of participant avatars. bindData runs each step and can
 * be called again with a new party, so each branch sets or clears what an earlier call left. The
 * participant row is resized through setCount before its item views are fetched and passed to the
 * inherited bindFriends.
 */
package com.misalia.android.ui.home.discovery.view.friends;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.ampplayer.R;
import com.misalia.android.ui.home.discovery.view.DiscoveryCardView;
import com.misalia.android.ui.home.discovery.view.PartyUiObject;
import com.squareup.picasso.Picasso;

import app.music.loader.TextUtils;

public class FriendPartyCardView extends DiscoveryCardView {
    @BindView(R.id.clBody)
    ConstraintLayout clBody;
    @BindView(R.id.ivBackgroundCover)
    ImageView ivBackgroundCover;
    @BindView(R.id.tvPartyHostName)
    TextView tvPartyHostName;
    @BindView(R.id.tvSongTile)
    TextView tvSongTile;

    @BindView(R.id.friendsPartyList)
    FriendsPartyListLayout friendsPartyListLayout;

    public FriendPartyCardView(Context context) {
        super(context);

        final View view = inflate(context, R.layout.view_discover_friend_party_card, this);

        ButterKnife.bind(this, view);

        // Drawing of the body's children is clipped to the body's outline.
        clBody.setClipToOutline(true);
    }

    @Override
    protected void showOverflowCount(int numAdditionalParticipants) {
        // do nothing
    }

    @Override
    public void bindData(PartyUiObject partyObject) {
        loadCoverImage(partyObject.getCoverPictureUrl());

        final String partyHostName = partyObject.getHostName();
        final String partyHostingSuffix = getContext().getString(R.string.discover_user_hosting_party);
        final Spannable hostingParty = new SpannableString(partyHostName + " " + partyHostingSuffix);
        // Only the name is bold: for a five-character host name the span covers indices 0 to 5
        // exclusive, leaving the space and suffix plain.
        hostingParty.setSpan(new StyleSpan(Typeface.BOLD), 0, partyHostName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPartyHostName.setText(hostingParty);

        if (TextUtils.isNullOrEmpty(partyObject.getSongTitle())) {
            // Clears a title left by an earlier bind; the selected state set in the other branch
            // is not reset here.
            tvSongTile.setText("");
        } else {
            tvSongTile.setSelected(true);
            tvSongTile.setText(getContext().getString(R.string.discover_playing_song, partyObject.getSongTitle()));
        }

        if (partyObject.getParticipants().isEmpty()) {
            // INVISIBLE rather than GONE keeps the row's space, so the card does not reflow when a
            // party has no participants.
            friendsPartyListLayout.setVisibility(INVISIBLE);
        } else {
            friendsPartyListLayout.setVisibility(VISIBLE);
            // Counts above eight get the eight-slot layout, so bindFriends can receive fewer views
            // than participants.
            friendsPartyListLayout.setCount(partyObject.getParticipants().size());
            bindFriends(friendsPartyListLayout.getViews(), partyObject.getParticipants());
        }
    }

    protected void loadCoverImage(String coverImageUriStr) {
        if (TextUtils.isNullOrEmpty(coverImageUriStr)) {
            // Cancelling first stops a pending load from an earlier bind from later overwriting
            // the default cover.
            Picasso.get().cancelRequest(ivBackgroundCover);
            ivBackgroundCover.setImageResource(R.drawable.img_party_1_1);
        } else {
            // Picasso's centerCrop needs a target size, given here as a square of the inherited
            // avatarSize.
            Picasso.get()
                    .load(coverImageUriStr)
                    .placeholder(R.drawable.img_party_1_1)
                    .error(R.drawable.img_party_1_1)
                    .resize(avatarSize, avatarSize)
                    .centerCrop()
                    .into(ivBackgroundCover);
        }
    }

}
