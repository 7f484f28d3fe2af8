/*
 * Builds a circular sync button from stacked children: a glow layer, an icon, a mirrored copy of
 * that icon and a circle image, with a code label that can be inflated on top later. setSyncing
 * drives two effects together: it animates the glow's scale and alpha, and it passes 1.0 or 0.0 to
 * the spring, whose listener is registered only while the view is attached. The rotation set is
 * started only through startSyncAnimator, which waits until the view is attached. Detaching
 * cancels both the glow animator and the rotation set.
 */
package com.misalia.android.player.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misalia.android.R;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

public class SyncButton extends FrameLayout {

    final ImageView iconNormal;
    final ImageView iconFlipped;
    final ImageView circularBtn;

    float circleValue = 1.0f;

    /**
     * startSyncAnimator does nothing while this is null or already running.
     */
    AnimatorSet syncAnimator;

    private final GlowView glowView;

    private LinearLayout syncCodeView;
    private TextView syncCodeText;
    private Animator glowAnimator;

    private Spring spring;
    private boolean attached;
    /**
     * Added to the spring when the view is attached and removed when it is detached, so repeated
     * attach and detach cycles keep at most one registration.
     */
    private com.facebook.rebound.m springListener = new SyncSpringListener(this);

    public SyncButton(Context context) {
        this(context, null);
    }

    public SyncButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyncButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Create a spring to drive the animation
        SpringSystem springSystem = SpringSystem.create();
        // Rebound's SpringConfig takes tension first and friction second, so this spring is stiff
        // with little damping.
        SpringConfig poofSpringConfig = new SpringConfig(500, 10);
        spring = springSystem.createSpring().setSpringConfig(poofSpringConfig);

        glowView = new GlowView(context);
        glowView.setMaxGlowAlpha(1.0f);
        glowView.setGlowResource(R.drawable.sync_button_glow);
        // FrameLayout draws children in the order they are added, so the glow sits behind the
        // icons and the circle image is drawn over them; a sync code view added later covers all
        // of them.
        addView(glowView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        iconNormal = new ImageView(context);
        iconNormal.setImageResource(R.drawable.sync_button_bt);
        addView(iconNormal, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        iconFlipped = new ImageView(context);
        // Same drawable as iconNormal but mirrored left to right, and centred in the same spot.
        iconFlipped.setImageBitmap(loadFlippedBitmap(R.drawable.sync_button_bt));
        addView(iconFlipped, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        circularBtn = new ImageView(context);
        circularBtn.setImageResource(R.drawable.sync_button_circle);
        addView(circularBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        glowView.setWaveScaleY(0.1f);
        // Alpha starts at 0.25, the same value that resetGlow animates back to.
        glowView.setAlpha(0.25f);

        getViewTreeObserver().addOnGlobalLayoutListener(new SyncLayoutListener(this));
    }

    /**
     * Copies the decoded bitmap through a matrix that scales x by -1, which gives a left-right
     * mirror image of the same size; the true flag filters the copy. The resource must be one that
     * BitmapFactory can decode, because a null decode result would fail at getWidth.
     */
    private Bitmap loadFlippedBitmap(@DrawableRes int res) {
        Matrix flipMatrix = new Matrix();
        flipMatrix.preScale(-1.0f, 1.0f);
        Bitmap toFlip = BitmapFactory.decodeResource(getResources(), res);
        Bitmap flipped = Bitmap.createBitmap(toFlip, 0, 0, toFlip.getWidth(), toFlip.getHeight(),
                flipMatrix, true);
        return flipped;
    }

    /**
     * Only an end value is given, so each cycle turns the view from its rotation at start to 360
     * or -360 degrees. From 0 that is one full turn every 2000 ms at constant speed, restarting
     * with no end until it is cancelled.
     */
    final Animator createRotationAnimator(View view, boolean clockWise) {
        ObjectAnimator animatorSet = ObjectAnimator.ofFloat(view, "rotation", clockWise ? 360 : -360);
        animatorSet.setDuration(2000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setRepeatMode(ObjectAnimator.RESTART);
        animatorSet.setRepeatCount(ObjectAnimator.INFINITE);
        return animatorSet;
    }

    /**
     * Cancels any running glow animation first so that two animators never drive the same
     * properties. The new animator starts from wherever the cancel left scale and alpha, and grows
     * them to 1.5 and 1.0 over 5000 ms.
     */
    private void startGlowPulse() {
        if (glowAnimator != null) {
            glowAnimator.cancel();
        }

        PropertyValuesHolder scaleHolder = PropertyValuesHolder.ofFloat(GlowView.SCALE, 1.5f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0f);
        glowAnimator = ObjectAnimator.ofPropertyValuesHolder(glowView, scaleHolder, alphaHolder).setDuration(5000);
        glowAnimator.start();
    }

    /**
     * Reverses the pulse: after the same cancel step, it shrinks the glow to 0.1 scale and 0.25
     * alpha in 1000 ms, five times faster than the pulse.
     */
    private void resetGlow() {
        if (glowAnimator != null) {
            glowAnimator.cancel();
        }
        PropertyValuesHolder scaleHolder = PropertyValuesHolder.ofFloat(GlowView.SCALE, 0.1f);
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0.25f);
        glowAnimator = ObjectAnimator.ofPropertyValuesHolder(glowView, scaleHolder, alphaHolder).setDuration(1000);
        glowAnimator.start();
    }

    /**
     * attached must be set before startSyncAnimator runs, because that method starts the set only
     * when attached is true.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        spring.addListener(springListener);
        startSyncAnimator();
    }

    /**
     * Calls made before attachment, or while the set is already running, have no effect.
     * onAttachedToWindow calls this again, so an earlier call is not lost once the view is
     * attached.
     */
    public void startSyncAnimator() {
        if (attached && syncAnimator != null && !syncAnimator.isRunning()) {
            syncAnimator.start();
        }
    }

    /**
     * Clearing attached means any later startSyncAnimator call waits until the view is attached
     * again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        spring.removeListener(springListener);
        if (glowAnimator != null) {
            glowAnimator.cancel();
        }
        if (syncAnimator != null) {
            syncAnimator.cancel();
        }
        attached = false;
    }

    /**
     * True starts the five-second glow pulse and false shrinks the glow back; the spring then
     * receives a matching 1.0 or 0.0.
     */
    public void setSyncing(boolean syncing) {
        if (syncing) {
            startGlowPulse();
        } else {
            resetGlow();
        }
        spring.a(syncing ? 1.0 : 0.0);
    }

    /**
     * Half the circle drawable's intrinsic width, using integer division: a width of 121 gives 60.
     * A drawable with no intrinsic width reports -1, which gives 0.
     */
    public int getCircleRadius() {
        Drawable circle = circularBtn.getDrawable();
        return circle.getIntrinsicWidth() / 2;
    }

    public ImageView getCircularBtn() {
        return circularBtn;
    }

    public float getCircleValue() {
        return circleValue;
    }

    /**
     * The code layout is inflated and added only on the first call; later calls just replace the
     * text. It is inflated without a root, so the centred params given here decide its placement.
     * The circle image is switched to the sponsor drawable, and nothing in this class switches it
     * back.
     */
    public void setSponsorSyncCode(String syncText) {
        if(syncCodeView == null) {
            syncCodeView = (LinearLayout) inflate(getContext(), R.layout.view_sync_code, null);
            LayoutParams codeParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            addView(syncCodeView, codeParams);
            syncCodeText = ButterKnife.findById(syncCodeView, R.id.syncCode);
        }
        syncCodeText.setText(syncText);
        circularBtn.setImageResource(R.drawable.sync_button_sponsor);
    }
}
