/*
 * Abstract base for large discovery cards. The constructor inflates one shared layout, binds its
 * views and lets the subclass set them up, then clips the body, starts the pill animation and
 * selects the titles. Subclasses fill the views for each item in bind and can use the protected
 * helpers to set the ribbon and the bottom gradient.
 */
package com.misalia.android.ui.home.discovery;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.common.util.DeviceUtils;
import com.misalia.android.ui.util.ViewAnimations;

public abstract class DiscoveredBaseLargeCardView<T extends DiscoveryItem> extends FrameLayout {

    @InjectView(R.id.iv_background_cover) ImageView ivBackgroundCover;
    @InjectView(R.id.vi_bottom_gradient) View viBottomGradient;
    @InjectView(R.id.vi_foreground_alpha) View viForegroundAlpha;
    @InjectView(R.id.tv_party_title) TextView tvPartyTitle;
    @InjectView(R.id.tv_host_name) TextView tvHostName;
    @InjectView(R.id.tv_song_title) TextView tvSongTitle;
    @InjectView(R.id.tv_dot_separator) TextView tvDotSeparator;
    @InjectView(R.id.tv_party_distance) TextView tvPartyDistance;
    @InjectView(R.id.iv_service_icon) ImageView ivServiceIcon;
    @InjectView(R.id.tv_participant_count) TextView tvParticipantCount;
    @InjectView(R.id.tv_ribbon) TextView tvRibbon;
    @InjectView(R.id.iv_profile_picture) ImageView ivProfilePicture;
    @InjectView(R.id.iv_pill) ImageView ivPill;
    @InjectView(R.id.tv_pill) TextView tvPill;
    @InjectView(R.id.ll_participants) LinearLayout llParticipants;
    @InjectView(R.id.cl_body) ConstraintLayout clBody;
    @InjectView(R.id.iv_cover_play_state) ImageView ivCoverPlayState;

    /**
     * Order matters here: views must be injected before initViews or any field use. initViews also
     * runs while the subclass is still being constructed, so the subclass's own field initializers
     * have not run yet.
     */
    public DiscoveredBaseLargeCardView(final Context context) {
        super(context);
        //inflate view
        final View view = inflate(context, R.layout.view_discovered_party, null);
        // Injection runs against the inflated view before it is attached; the lookups still work
        // because they search that subtree.
        ButterKnife.inject(this, view);
        addView(view);

        initViews();

        //clip body to its outline
        if (DeviceUtils.isLollipopOrAbove()) {
            // setClipToOutline exists only from Lollipop on, hence the version check; on older
            // devices the body is drawn unclipped.
            clBody.setClipToOutline(true);
        }

        // The animation starts once, at construction, before any bind call.
        ViewAnimations.animate(ivPill).start();

        // Marks both titles as selected, which lets them scroll when their text uses marquee
        // ellipsizing.
        tvPartyTitle.setSelected(true);
        tvSongTitle.setSelected(true);
    }

    public abstract void bind(T t);

    protected abstract void initViews();

    /**
     * Builds a new drawable on every call, blending the three colors from left to right across the
     * bottom gradient view.
     */
    protected void setBottomGradient(final int startColor, final int centerColor, final int endColor) {
        final int [] colors = {startColor, centerColor, endColor};
        final GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                colors);
        viBottomGradient.setBackground(gradient);
    }

    protected void setRibbonType(RibbonType type) {
        // A null type throws here, because switching on an enum reads its ordinal.
        switch (type) {
            case FULL:
                tvRibbon.setText(R.string.full);
                tvRibbon.setTextColor(getResources().getColor(R.color.white));
                tvRibbon.setVisibility(VISIBLE);
                tvRibbon.setBackgroundResource(R.color.notification_bubble);
                tvRibbon.setAllCaps(true);
                // Only FULL shows the foreground alpha view over the cover; the other cases hide
                // it but keep its space.
                viForegroundAlpha.setVisibility(VISIBLE);
                break;
            case FRIENDS:
                tvRibbon.setText(R.string.party_card_friend_label);
                tvRibbon.setTextColor(getResources().getColor(R.color.black));
                tvRibbon.setVisibility(VISIBLE);
                tvRibbon.setBackgroundResource(R.drawable.bg_hotspot_banner);
                tvRibbon.setAllCaps(false);
                viForegroundAlpha.setVisibility(INVISIBLE);
                break;
            case NONE:
                // GONE removes the ribbon from the layout, whereas the overlay is only made
                // INVISIBLE.
                tvRibbon.setVisibility(GONE);
                viForegroundAlpha.setVisibility(INVISIBLE);
                break;
        }
    }

}
