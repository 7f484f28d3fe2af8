/*
 * Holds the bound child views of a recommended-profile card and lets callers attach a click
 * handler to its follow button. The fields are filled by RecommendedProfileCardView_ViewBinding.
 */
package com.misalia.android.ui.home.discovery.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.misalia.android.R;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextViewRecommended;
import com.misalia.ui.buttonwithimage.ButtonWithImage;

/**
 * Card showing a recommended profile's picture and user name with a follow button.
 */
public class RecommendedProfileCardView extends FrameLayout {
    @BindView(R.id.cl_body)
    ConstraintLayout clBody;
    @BindView(R.id.iv_profile_picture)
    ImageView ivProfilePicture;
    @BindView(R.id.tv_user_name)
    VerifiedTextViewRecommended tvUserName;
    @BindView(R.id.bottom_gradient_view)
    View viBottomGradient;
    @BindView(R.id.btn_follow_party_users)
    ButtonWithImage followButton;

    /**
     * Only the follow button receives the listener; the card itself is not given one.
     */
    public void setOnFollowFriendClickListener(OnClickListener onBtnFollowClickListener) {
        // followButton must already be bound here, or this call throws NullPointerException.
        followButton.setOnClickListener(onBtnFollowClickListener);
    }

    protected RecommendedProfileCardView() {
        super(null);
    }
}
