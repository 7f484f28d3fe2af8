/*
 * Drives the player panel's transition from a single scroll value v, where 1 is the expanded
 * state; the collapsed-state buttons stop being clickable only at exactly 1. updateScrollValue
 * translates the buttons, the controls bar and the cover art, and derives their alphas from v. It
 * compares v with the previous value oldV to detect direction, and on API 21–22 it runs a circular
 * reveal or hide of the large cover art, tracked by coverArtVisible. On other API levels it slides
 * and fades the covers instead.
 */
package com.misalia.android.player.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.misalia.android.R;
import com.misalia.android.player.view.components.PlayerInfoView;
import com.devbrackets.android.exomedia.EMVideoView;

public class PlayerAnimations {

    /**
     * Upper bound of the v range over which the video fades in.
     */
    private static final float VIDEO_THRESHOLD = 0.25f;
    private final static Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();

    // Views
    RelativeLayout playerControls;
    LinearLayout layoutInfo;
    ImageView ivCoverBlur;
    ImageView ivSpeakersCollapsedNextBtn;
    ImageView ivPlayerCollapsedShareBtn;
    FrameLayout layoutSkipBtn;
    ImageView ivCoverMinimized;
    PlayerInfoView playerInfoView;
    RelativeLayout layoutPlayerInfoTitle;
    ImageView ivCoverAlbum;
    View viewTransient;
    ViewGroup controlsBar;
    View container;
    EMVideoView videoView;

    // Last scroll position
    private float oldV;

    // Fragment
    private PlayerControlsFragment fragment;

    // State
    boolean coverArtVisible;


    /**
     * The view references are copied from the fragment once, so the fragment's views must already
     * be bound, and any later rebinding is not seen here.
     */
    public PlayerAnimations(PlayerControlsFragment fragment) {

        // Get views
        container = fragment.container;
        ivCoverMinimized = fragment.ivCoverMinimized;
        ivSpeakersCollapsedNextBtn = fragment.ivSpeakersCollapsedNextBtn;
        ivPlayerCollapsedShareBtn = fragment.ivPlayerCollapsedShareBtn;
        controlsBar = fragment.controlsBar;
        playerInfoView = fragment.playerInfoView;
        layoutInfo = fragment.layoutInfo;
        layoutPlayerInfoTitle = fragment.layoutPlayerInfoTitle;
        ivCoverAlbum = fragment.ivCoverAlbum;
        this.fragment = fragment;
        viewTransient = fragment.viewTransient;
        playerControls = fragment.layoutPlayerControls;
        layoutSkipBtn = fragment.layoutSkipBtn;
        ivCoverBlur = fragment.ivCoverBlur;
        videoView = fragment.videoView;
    }


    public void updateScrollValue(float v) {
        // Not sliding down
        if (!isSlidingDown(v)) {

            if (layoutPlayerInfoTitle.getVisibility() == View.GONE) {
                layoutPlayerInfoTitle.setVisibility(View.VISIBLE);
                // The title is made visible at alpha 0 so that the later setAlpha(y) in this call
                // fades it in instead of it popping into view.
                layoutPlayerInfoTitle.setAlpha(0);

                // Without the circular reveal the cover art is faded in instead
                if (!isLollipop()) {
                    ivCoverAlbum.setVisibility(View.VISIBLE);
                    ivCoverAlbum.setAlpha(0);
                }
            }
        }

        // On API 21–22, when v is falling below 0.95 with the cover shown, doLollipopAnimation
        // takes its hide branch, unless oldV was exactly 1.0.
        if (v < 0.95 && isSlidingDown(v)) {
            if (coverArtVisible && isLollipop()) doLollipopAnimation();
        }

        // A jump straight from 0 to 1 shows the cover without a reveal animation.
        if (isResettingToExpanded(v)) {
            if (!coverArtVisible) {
                if (isLollipop()) {
                    ivCoverAlbum.setVisibility(View.VISIBLE);
                    coverArtVisible = true;
                }
            }
        }

        ivSpeakersCollapsedNextBtn.setClickable(v != 1.0f);
        ivPlayerCollapsedShareBtn.setClickable(v != 1.0f);

        // y goes from -1 at v=0 through 0 at v=0.5 to 1 at v=1, and yy is its mirror capped at 1;
        // for example, at v=0.75, y is 0.5 and yy is -0.5, so the expanded views are half shown
        // and the collapsed ones are hidden.
        final float y       = (  2 *  v) - 1                                ;
        final float yy      = Math.min(1.0f, (- 2 *  v) + 1)                ;

        doButonsTranslate(v);

        doControlsBarTranslate(v);

        doPlayerInfoTitleTranslate(v);

        if (isLollipop()) {
            doLollipopAlbumTranslate(v);
        } else {
            doFallbackAlbumTranslate(v, yy, y);
        }

        layoutPlayerInfoTitle.setAlpha(y);
        viewTransient.setAlpha(y);

        ivSpeakersCollapsedNextBtn.setAlpha(yy);
        ivPlayerCollapsedShareBtn.setAlpha(yy);
        layoutInfo.setAlpha(yy);

        ivCoverBlur.setAlpha(v);

        // The video fades in over the first quarter of the range, for example v=0.1 gives alpha
        // 0.4, and it stays fully opaque above 0.25.
        if (v <= VIDEO_THRESHOLD) {
            videoView.setAlpha(v/VIDEO_THRESHOLD);
        } else {
            videoView.setAlpha(1.0f);
        }

        // oldV is stored last, so every check in this call compares against the previous value.
        oldV = v;

    }

    public boolean isLollipop() {
        // True only on API 21 and 22; API 23 and later take the fallback slide-and-fade path.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT <  android.os.Build.VERSION_CODES.M;
    }

    private boolean isSlidingDown(float v) {
        return (oldV - v) > 0;
    }

    private boolean isResettingToExpanded(float v) {
        return oldV == 0f && v == 1.0f;
    }

    private void doPlayerInfoTitleTranslate(float v) {
    }


    private void doControlsBarTranslate(float v) {
        // The bar moves down by its height times v; for example, a 56 px bar at v=0.5 moves 28 px,
        // and at v=0 it stays in place.
        int y = (int) (fragment.getActivity().getResources().getDimensionPixelSize(R.dimen.player_bottom_controls_bar_height) * v);
        controlsBar.setTranslationY(y);
    }

    private void doButonsTranslate(float v) {
        // The skip and share buttons slide right by 80% of the gap from the skip button's left
        // edge to the container's right edge, eased by the curve; for example, a 1080 px container
        // with the left edge at 900 gives 180 px, so 144 px at v=1 and 0 px at v=0.
        int x = container.getMeasuredWidth() - layoutSkipBtn.getLeft();
        x = (int) (x * 0.8f); //Margin
        x = (int) (x * INTERPOLATOR.getInterpolation(v));

        layoutSkipBtn.setTranslationX(x);
        ivPlayerCollapsedShareBtn.setTranslationX(x);
    }

    private void doLollipopAlbumTranslate(float v) {
        // The offsets are half the difference between the two views' right edges and between their
        // bottom edges, and they are applied in full only at v=1; layoutInfo shifts the opposite
        // way horizontally.
        int xAlbum = playerInfoView.getRight() / 2 - ivCoverMinimized.getRight() / 2;
        int yAlbum = playerInfoView.getBottom() / 2 - ivCoverMinimized.getBottom() / 2;

        int xp = (int) (xAlbum * INTERPOLATOR.getInterpolation(v));
        int yp = (int) (yAlbum * INTERPOLATOR.getInterpolation(v));

        ivCoverMinimized.setTranslationX(xp);
        ivCoverMinimized.setTranslationY(yp);

        layoutInfo.setTranslationX(-xp);
    }

    private void doFallbackAlbumTranslate(float v, float yy, float y) {
        // The small cover slides left by its own right edge as v grows, and it fades with yy while
        // the large cover fades in with y.
        float xAlbumMin = -(ivCoverMinimized.getRight() * INTERPOLATOR.getInterpolation(v));
        ivCoverMinimized.setTranslationX(xAlbumMin);
        ivCoverMinimized.setAlpha(yy);

        float xAlbum = ivCoverMinimized.getLeft() * INTERPOLATOR.getInterpolation(v);
        ivCoverAlbum.setTranslationX((int)xAlbum);
        ivCoverAlbum.setAlpha(y);
    }

    /**
     * The reveal and hide circles are centred at half of playerInfoView's right and bottom
     * coordinates and span a radius from 0 to 1000 px. A hardware layer is used only while an
     * animation runs. On reveal, coverArtVisible becomes true only when the animation ends, and
     * the controls are then raised to translationZ 20. On hide, the flag is cleared at once and
     * the controls drop back to 0.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void doLollipopAnimation() {

        // Fade in
        if (!coverArtVisible) {
            ivCoverAlbum.setVisibility(View.VISIBLE);
            ivCoverAlbum.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            Animator anim = ViewAnimationUtils.createCircularReveal(
                    ivCoverAlbum,
                    (playerInfoView.getRight() / 2),
                    (playerInfoView.getBottom() / 2),
                    0,
                    1000);

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    coverArtVisible = true;
                    ivCoverAlbum.setLayerType(View.LAYER_TYPE_NONE, null);
                    ivCoverAlbum.setElevation(0);
                    playerInfoView.setElevation(0);
                    playerControls.bringToFront();
                    playerControls.animate().translationZ(20);
                }
            });

            anim.start();

        } else
        // Fade out
        if (coverArtVisible && oldV != 1.0f) {
            coverArtVisible = false;
            ivCoverAlbum.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            Animator anim = ViewAnimationUtils.createCircularReveal(
                    ivCoverAlbum,
                    (playerInfoView.getRight() / 2),
                    (playerInfoView.getBottom() / 2),
                    1000,
                    0);

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The cover is set GONE only once the hide circle finishes, so it stays drawn
                    // during the animation.
                    ivCoverAlbum.setVisibility(View.GONE);
                    ivCoverAlbum.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            });

            playerControls.animate().translationZ(0);
            anim.start();
        }
    }
}
