/*
 * Abstract base for discovery cards: it holds a shared circle transformation and a size taken from
 * the card width, and fills rows of FriendItemView with participant pictures and names.
 * bindFriends pairs participants with item views up to the shorter list, loads each picture from a
 * URL built from the profile id and the online configuration, sets the name, and then hands the
 * count of participants left over to the subclass's showOverflowCount. Subclasses bind their own
 * data in bindData.
 */
package com.misalia.android.ui.home.discovery.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.misalia.android.R;
import com.misalia.android.common.CircleTransformation;
import com.misalia.android.ui.home.discovery.cards.DiscoveryCardSizes;
import com.misalia.android.ui.home.discovery.view.friends.FriendItemView;
import com.squareup.picasso.Picasso;

import app.async.ImmutableList;
import app.music.loader.TextUtils;
import app.social.party.item.UserProfile;
import app.configuration.OnlineConfigurationManager;

public abstract class DiscoveryCardView extends ConstraintLayout {

    protected final CircleTransformation imageOptions;
    protected final int avatarSize;

    public DiscoveryCardView(Context context) {
        super(context);

        this.imageOptions = new CircleTransformation();
        // Holds the card width, not an avatar-specific size; subclasses use it as the target when
        // resizing loaded images.
        this.avatarSize = DiscoveryCardSizes.getCardWidth(getResources());
    }

    private void loadImage(String imageUrl, ImageView imageView) {
        // A null or empty URL loads the default avatar drawable directly, with no network request.
        // Otherwise the same drawable is shown while loading and again if loading fails.
        if (TextUtils.isNullOrEmpty(imageUrl)) {
            Picasso.get()
                    .load(R.drawable.ic_person_avatar_default)
                    .transform(imageOptions)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_person_avatar_default)
                    .error(R.drawable.ic_person_avatar_default)
                    .transform(imageOptions)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        }
    }

    protected void bindFriends(
            ImmutableList<FriendItemView> view,
            ImmutableList<UserProfile> participants) {
        // Binds only as many items as both lists allow. For example, 5 participants and 3 item
        // views give size 3, and views past the participant count are left untouched.
        int size = Math.min(participants.size(), view.size());

        for (int i = 0; i < size; i++) {
            FriendItemView followFriendItemView = view.get(i);
            ImageView friendProfileImageView = followFriendItemView.getFriendProfileImageView();
            TextView friendNameTextView = followFriendItemView.getFriendNameTextView();

            final UserProfile participant = participants.get(i);

            String profileUrl = 
                    com.misalia.android.common.parse.UserProfile.buildPictureUrl(
                            participant.getProfileId(),
                            OnlineConfigurationManager.getInstance().getConfiguration()
                    );

            loadImage(profileUrl, friendProfileImageView);
            friendNameTextView.setText(participant.name());
        }

        // Continuing the example, 5 - 3 = 2 is passed. When views outnumber participants the value
        // is 0, never negative.
        showOverflowCount(participants.size() - size);
    }

    public abstract void bindData(PartyUiObject data);

    protected abstract void showOverflowCount(int numHiddenParticipants);
}
