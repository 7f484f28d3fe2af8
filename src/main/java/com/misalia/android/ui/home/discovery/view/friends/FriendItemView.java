/*
 * Shows one friend as a profile image and a name; the views come from an inflated layout and are
 * exposed through getters so a caller can fill them.
 */
package com.misalia.android.ui.home.discovery.view.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.ampplayer.R;

public class FriendItemView extends FrameLayout {

    @BindView(R.id.friend_profile_image_view)
    ImageView friendProfileImageView;

    @BindView(R.id.friend_name_text_view)
    TextView friendNameTextView;

    public FriendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view as root the layout's children are attached here, so the bind below
        // searches this view's own subtree.
        View view = inflate(getContext(), R.layout.view_friend_item, this);
        ButterKnife.bind(this, view);
    }

    public TextView getFriendNameTextView() {
        return friendNameTextView;
    }

    public ImageView getFriendProfileImageView() {
        return friendProfileImageView;
    }

}
