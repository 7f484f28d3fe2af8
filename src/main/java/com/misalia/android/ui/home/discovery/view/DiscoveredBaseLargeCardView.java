/*
 * Builds the shared frame of a large card for a discovered party. The constructor inflates the
 * card layout into itself, injects the subviews and fixes padding, clipping, text selection and
 * the body width. Subclasses fill the card in bindCard for their own item type. They use
 * applyGradient for the bottom gradient and setRibbonType for the ribbon. Fields are
 * package-private so the injector class in this package can assign them.
 */
package com.misalia.android.ui.home.discovery.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.common.util.DeviceInfo;
import com.misalia.android.ui.util.PillViewHelper;
import com.misalia.android.ui.home.discovery.util.DiscoveryLayoutUtils;
import com.misalia.android.ui.view.verifiedbadges.VerifiedTextViewDiscovery;
import com.misalia.shared.model.ColorGradient;

/**
 * An abstract base class for the large card view of a discovered party
 */

public abstract class DiscoveredBaseLargeCardView<T extends DiscoveredItem> extends FrameLayout {

    @InjectView(R.id.tv_ribbon)
    TextView tvRibbon;
    @InjectView(R.id.iv_background_cover)
    ImageView ivBackgroundCover;
    @InjectView(R.id.vi_foreground_alpha)
    View viForegroundAlpha;
    @InjectView(R.id.vi_bottom_gradient)
    View viBottomGradient;
    @InjectView(R.id.iv_profile_picture)
    ImageView ivProfilePicture;
    @InjectView(R.id.tv_party_title)
    VerifiedTextViewDiscovery verifiedPartyTitle;
    @InjectView(R.id.tv_dot_separator)
    TextView tvDotSeparator;
    @InjectView(R.id.tv_host_name)
    VerifiedTextViewDiscovery verifiedHostName;
    @InjectView(R.id.tv_party_distance)
    TextView tvPartyDistance;
    @InjectView(R.id.tv_song_title)
    TextView tvSongTitle;
    @InjectView(R.id.iv_service_icon)
    ImageView ivServiceIcon;
    @InjectView(R.id.ll_state_pill)
    LinearLayout llPill;
    @InjectView(R.id.iv_pill)
    ImageView ivPill;
    @InjectView(R.id.tv_pill)
    TextView tvPill;
    @InjectView(R.id.tv_participant_count)
    TextView tvParticipantCount;
    @InjectView(R.id.ll_participants)
    LinearLayout llParticipants;
    @InjectView(R.id.cl_body)
    ConstraintLayout clBody;
    @InjectView(R.id.iv_cover_play_state)
    ImageView ivCoverPlayState;
    @InjectView(R.id.tv_rssi_info)
    TextView tvRSSIInfo;
    @InjectView(R.id.ll_participants_pictures)
    LinearLayout participantsPictures;
    @InjectView(R.id.tv_participants_names)
    TextView tvParticipantsNames;

    public DiscoveredBaseLargeCardView(Context context) {
        super(context);

        // With this as root, inflate attaches the layout and returns the card itself, so the
        // padding applies to the card's own edges.
        View rootView = inflate(context, R.layout.view_discovered_party, this);

        int padding = (int) getResources().getDimension(R.dimen.discovered_party_padding);
        rootView.setPadding(padding, padding, padding, padding);
        // Must precede every field use below; each field is null until injected.
        ButterKnife.inject(this, rootView);

        // Called only where DeviceInfo reports support; elsewhere the body is not clipped to its
        // outline.
        if (DeviceInfo.supportsClipToOutline()) {
            clBody.setClipToOutline(true);
        }

        PillViewHelper.forView(ivPill).apply();

        // Selection lets a TextView scroll as a marquee when its layout asks for one.
        verifiedPartyTitle.setSelected(true);

        tvSongTitle.setSelected(true);


        // Width comes from DiscoveryLayoutUtils, not the layout; the params are set back so the
        // body lays out at that width.
        ViewGroup.LayoutParams layoutParams = clBody.getLayoutParams();
        layoutParams.width = DiscoveryLayoutUtils.getCardWidth(getResources());
        clBody.setLayoutParams(layoutParams);
    }

    /**
     * Colors keep list order, so the first draws at the left edge and the last at the right; two
     * colors blend left to right from first to second.
     */
    protected void applyGradient(ColorGradient colorGradient) {
        int[] colors = new int[colorGradient.getColors().size()];
        for (int colorIndex = 0; colorIndex < colorGradient.getColors().size(); colorIndex++) {
            colors[colorIndex] = colorGradient.getColors().get(colorIndex).getColor();
        }
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, colors);
        viBottomGradient.setBackground(gradientDrawable);
    }

    /**
     * Each listed case sets viForegroundAlpha, and FULL and FRIENDS set every ribbon property, so
     * a rebound card keeps no earlier style. A null argument makes the switch throw
     * NullPointerException.
     */
    protected void setRibbonType(RibbonType ribbonType) {
        switch (ribbonType) {
            case FULL:
                tvRibbon.setText(R.string.full);
                tvRibbon.setTextColor(getResources().getColor(R.color.white));
                tvRibbon.setVisibility(View.VISIBLE);
                tvRibbon.setBackgroundResource(R.color.notification_bubble);
                tvRibbon.setAllCaps(true);
                viForegroundAlpha.setVisibility(View.VISIBLE);
                break;
            case FRIENDS:
                tvRibbon.setText(R.string.party_card_friend_label);
                tvRibbon.setTextColor(getResources().getColor(R.color.black));
                tvRibbon.setVisibility(View.VISIBLE);
                tvRibbon.setBackgroundResource(R.drawable.bg_hotspot_banner);
                tvRibbon.setAllCaps(false);
                viForegroundAlpha.setVisibility(View.INVISIBLE);
                break;
            case NONE:
                tvRibbon.setVisibility(View.GONE);
                viForegroundAlpha.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Implementations fill the card's fields from the given item.
     */
    public abstract void bindCard(T item);
}
