/*
 * Builds a layered circular button in code and animates it. A sound-wave glow sits at the back,
 * two copies of one target image (the second mirrored) spin in opposite directions, and the
 * circular button image sits on top; a sync-code label can be added over them later. The spin loop
 * is built only after the first global layout pass and starts only once the view is both attached
 * and the loop exists, so the layout callback and onAttachedToWindow both go through tryStart.
 * setSyncing swaps a single wave animator between a slow grow-in and a quick fade-out, and
 * detaching cancels both the wave and the spin.
 */
package com.misalia.android.player.view.components;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.android.R;

import butterknife.ButterKnife;

public class SyncButton extends FrameLayout {
    /**
     * While syncing, the glow animates to full alpha and 1.5 vertical scale over 5 s. Otherwise it
     * goes back to 0.1 scale at 25% alpha over 1 s.
     */
    private static final float WAVE_SYNCING_ALPHA = 1f;
    private static final float WAVE_NO_SYNCING_ALPHA = 0.25f;
    private static final float WAVE_SYNCING_SCALE_Y = 1.5f;
    private static final float WAVE_NO_SYNCING_SCALE_Y = 0.1f;
    private static final int WAVE_IN_ANIM_MS = 5000;
    private static final int WAVE_OUT_ANIM_MS = 1000;
    /**
     * One full 360-degree turn of a target takes 2 s, which is 180 degrees per second.
     */
    private static final int TARGET_FULL_ROTATION_MS = 2000;

    private final SoundWaveView soundWaveView;
    private final ImageView circularBtn;
    final ImageView target1;
    /**
     * Shows the same drawable as target1, mirrored left to right, and spins the opposite way.
     */
    final ImageView target2;
    /**
     * Null until the first global layout pass builds it, which is why tryStart checks it.
     */
    AnimatorSet loopAnimator;
    /**
     * Holds the latest wave animation so the next setSyncing call, or detaching, can cancel it
     * before it ends.
     */
    private Animator waveAnimator;
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow, so tryStart can tell whether
     * the spin may start.
     */
    private boolean isAttachedToWindow;
    private float circleValue = 1F;

    /**
     * Created by the first setSponsorSyncCode call and reused by every later call.
     */
    private LinearLayout syncCodeContainer;
    private TextView syncCode;

    public SyncButton(Context context) {
        this(context, null);
    }

    public SyncButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyncButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Children are added back to front: FrameLayout draws later children above earlier ones,
        // so the wave is at the back, circularBtn is on top and all are centred.
        soundWaveView = new SoundWaveView(context);
        soundWaveView.setMaxGlowAlpha(1f);
        soundWaveView.setGlowResource(R.drawable.sync_waves);
        addView(soundWaveView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        target1 = new ImageView(context);
        target1.setImageResource(R.drawable.target_create_create_party);
        addView(target1, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        target2 = new ImageView(context);
        target2.setImageBitmap(getFlippedBitmap(R.drawable.target_create_create_party));
        addView(target2, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        circularBtn = new ImageView(context);
        circularBtn.setImageResource(R.drawable.circular_btn_message_shadow);
        addView(circularBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Starts in the idle wave look, so the first setSyncing(true) grows from these values.
        soundWaveView.setWaveScaleY(WAVE_NO_SYNCING_SCALE_Y);
        soundWaveView.setAlpha(WAVE_NO_SYNCING_ALPHA);

        //launch loop anim when layout is finished
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the loop is built only on the first layout pass. Later passes
                // would otherwise replace loopAnimator and start extra spins.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Animator loop1 = createTargetLoop(target1, false);
                Animator loop2 = createTargetLoop(target2, true);
                loopAnimator = new AnimatorSet();
                loopAnimator.playTogether(loop1, loop2);
                // If the view was attached before this pass, onAttachedToWindow's tryStart saw a
                // null loop, so the loop is started here instead.
                tryStart();
            }
        });
    }

    /**
     * Decodes the drawable and copies it through a matrix that scales x by -1, giving a same-size
     * left-right mirror image with filtering on.
     */
    private Bitmap getFlippedBitmap(@DrawableRes int resId) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap original = BitmapFactory.decodeResource(getResources(), resId);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /*package*/ final Animator createTargetLoop(final View target, boolean rotationReversed) {
        // Only the end value is given, so the start is the view's current rotation. On a first run
        // that is 0 to 360 for target1 and 0 to -360 (counter-clockwise) for target2.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(target, "rotation", rotationReversed ? -360 : 360);
        rotationAnim.setDuration(TARGET_FULL_ROTATION_MS);
        // Linear timing with infinite RESTART repeats keeps the speed constant, and since 360
        // looks the same as 0, each restart shows no jump.
        rotationAnim.setInterpolator(new LinearInterpolator());
        rotationAnim.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnim.setRepeatCount(ValueAnimator.INFINITE);


        return rotationAnim;
    }

    private void startWaveInAnimation() {
        // Cancels the earlier animation first so two animators never drive the same properties on
        // soundWaveView.
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }

        // Only end values are set, so the animation starts from the current values. From idle,
        // scale goes 0.1 to 1.5 and alpha 0.25 to 1 over 5 s; after a cut-off fade-out it starts
        // from wherever that stopped.
        PropertyValuesHolder scale = PropertyValuesHolder.ofFloat(SoundWaveView.WAVE_SCALE_Y, WAVE_SYNCING_SCALE_Y);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, WAVE_SYNCING_ALPHA);
        waveAnimator = ObjectAnimator.ofPropertyValuesHolder(soundWaveView, scale, alpha)
                .setDuration(WAVE_IN_ANIM_MS);
        waveAnimator.start();
    }

    /**
     * Mirrors startWaveInAnimation but heads back to the idle values over 1 s.
     */
    private void startWaveOutAnimation() {
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }

        PropertyValuesHolder scale = PropertyValuesHolder.ofFloat(SoundWaveView.WAVE_SCALE_Y, WAVE_NO_SYNCING_SCALE_Y);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, WAVE_NO_SYNCING_ALPHA);
        waveAnimator = ObjectAnimator.ofPropertyValuesHolder(soundWaveView, scale, alpha)
                .setDuration(WAVE_OUT_ANIM_MS);
        waveAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        // Starts the spin only if the layout pass has already built loopAnimator.
        tryStart();
    }

    /**
     * It can happen that onAttachedToWindow has been called before loopAnimator was set.
     * This method should be called when loopAnimator is created and onAttachedToWindow has already
     * been called.
     */
    public void tryStart() {
        // All three checks matter: no start while detached, no start before the loop exists, and
        // no restart of a loop that is already running.
        if (isAttachedToWindow && loopAnimator != null && !loopAnimator.isRunning()) {
            loopAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        isAttachedToWindow = false;
        if (loopAnimator != null) {
            // The cancelled loop is kept, so the next attach can start it again through tryStart.
            loopAnimator.cancel();
        }

    }

    /**
     * Passing true grows the waves in over 5 s and false fades them out over 1 s; either call
     * first cancels a wave animation still running.
     */
    public void setSyncing(boolean isSyncing) {
        if (isSyncing) {
            startWaveInAnimation();
        } else {
            startWaveOutAnimation();
        }
    }

    public int getCircleRadius() {
        // Uses half the current circle drawable's intrinsic width, not the measured view size, so
        // a 200 px wide drawable gives 100. The value can change after setSponsorSyncCode swaps
        // the drawable.
        return circularBtn.getDrawable().getIntrinsicWidth() / 2;
    }

    public ImageView getCircularBtn() {
        return circularBtn;
    }

    public float getCircleValue() {
        return circleValue;
    }

    public void setSponsorSyncCode(String code) {
        // The container is inflated and added once, above every other child; later calls only
        // update the text.
        if (syncCodeContainer == null) {
            // Inflated with a null parent, so its layout params come from the addView call below.
            syncCodeContainer = (LinearLayout)inflate(getContext(), R.layout.view_sync_button_sync_code, null);
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER);
            addView(syncCodeContainer, params);
            syncCode = ButterKnife.findById(syncCodeContainer, R.id.sync_button_sync_code);
        }
        syncCode.setText(code);
        // Each call also swaps circularBtn's drawable, which can change what getCircleRadius
        // returns.
        circularBtn.setImageResource(R.drawable.circular_btn_message_shadow_no_mic);
    }
}
