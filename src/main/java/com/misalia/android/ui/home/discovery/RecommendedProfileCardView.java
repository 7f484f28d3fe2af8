/*
 * Card for a recommended profile. It inflates its layout and binds its views once. Each bind then
 * sets the picture, the name and a three-color bottom gradient taken from the profile. Taps are
 * wired only to the follow button.
 */
package com.misalia.android.ui.home.discovery;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.common.util.DeviceUtils;
import com.misalia.android.ui.util.StringUtils;
import com.misalia.android.ui.view.ButtonWithImage;
import com.squareup.picasso.Picasso;

public class RecommendedProfileCardView extends FrameLayout {

    @InjectView(R.id.iv_profile_picture) ImageView ivProfilePicture;
    @InjectView(R.id.tv_user_name) TextView tvUserName;
    @InjectView(R.id.vi_bottom_gradient) View viBottomGradient;
    @InjectView(R.id.cl_body) ConstraintLayout clBody;
    @InjectView(R.id.bt_follow) ButtonWithImage followButton;

    public RecommendedProfileCardView(final Context context) {
        super(context);
        //inflate view
        final View view = inflate(context, R.layout.view_recommended_profile, null);
        ButterKnife.inject(this, view);
        addView(view);

        //clip body to its outline
        if (DeviceUtils.isLollipopOrAbove()) {
            clBody.setClipToOutline(true);
        }
    }

    public void bind(RecommendedProfile recommendedProfile) {

        // An empty URL, as StringUtils judges it, shows the placeholder directly and starts no
        // load.
        if (StringUtils.isEmpty(recommendedProfile.getProfilePictureUrl())) {
            ivProfilePicture.setImageResource(R.drawable.empty_user_placeholder);
        } else {
            // The chain passes the placeholder resource twice and ends by drawing into the picture
            // view.
            Picasso.with(getContext())
                    .load(recommendedProfile.getProfilePictureUrl())
                    .a(R.drawable.empty_user_placeholder)
                    .b(R.drawable.empty_user_placeholder)
                    .a()
                    .c()
                    .into(ivProfilePicture);
        }
        tvUserName.setText(recommendedProfile.getUserName());

        // Each profile supplies its own three gradient colors, so every card can blend
        // differently.
        GradientColors gradientColors = recommendedProfile.getGradientColors();

        setBottomGradient(
                gradientColors.getStartColor(),
                gradientColors.getCenterColor(),
                gradientColors.getEndColor()
        );
    }

    public void setOnFollowFriendClickListener(OnClickListener listener) {
        // Only the button gets this listener; this class sets none on the card itself.
        followButton.setOnClickListener(listener);
    }

    /**
     * Works like the base card's helper: it creates a fresh left-to-right drawable on each call
     * and sets it as the gradient view's background.
     */
    private void setBottomGradient(final int startColor, final int centerColor, final int endColor) {
        final int[] colors = {startColor, centerColor, endColor};
        final GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        viBottomGradient.setBackground(gradient);
    }
}
