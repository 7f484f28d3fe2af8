/*
 * Shows a logo made of stacked, centered layers: a glow view, the logo drawable, a horizontally
 * mirrored copy of the same drawable, and a circular image, with each later child drawn above the
 * earlier ones. The constructor builds the layers, creates a spring and registers a global layout
 * listener. onAttachedToWindow registers the spring listener and calls startSpinning, and
 * onDetachedFromWindow removes the listener and cancels any running animator set. createRotation
 * supplies endless linear rotations that an AnimatorSet can play.
 */
package com.misalia.android.player.view.components;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.m;

public class LogoAnimated extends FrameLayout {
  final ImageView logoImage;
  final ImageView flippedImage;
  final ImageView circularBtn;
  /**
   * startSpinning does nothing while this is null, and onDetachedFromWindow cancels it only when
   * it is non-null.
   */
  AnimatorSet animatorSet;
  private final GlowView glowView;
  private Spring spring;
  /**
   * Gates startSpinning, so calling it before the view is attached does nothing;
   * onAttachedToWindow calls it again once the flag is set.
   */
  private boolean attached;
  /**
   * Starts at 1f and is exposed read-only through getCircleValue.
   */
  float circleValue = 1f;

  private m springListener = new LogoSpringListener(this);

  public LogoAnimated(Context context) {
    this(context, null);
  }

  public LogoAnimated(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LogoAnimated(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    final SpringSystem springSystem = SpringSystem.c();
    // Rebound's SpringConfig takes tension then friction, so this spring uses tension 500 and
    // friction 10.
    final SpringConfig throttle = new SpringConfig(500, 10);
    this.spring = springSystem.b().a(throttle);
    this.glowView = new GlowView(context);
    this.glowView.setMaxGlowAlpha(1f);
    this.glowView.setGlowResource(2130837720);
    // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the glow spans the full width while keeping
    // its own height.
    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, Gravity.CENTER);
    addView(this.glowView, params);

    this.logoImage = new ImageView(context);
    this.logoImage.setImageResource(2130837721);
    final FrameLayout.LayoutParams parms7 = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER);
    addView(this.logoImage, parms7);

    // Same image as logoImage, mirrored horizontally
    this.flippedImage = new ImageView(context);
    // The drawable is decoded a second time here because the mirrored copy needs its own bitmap
    // built through a Matrix.
    Bitmap icon = loadFlippedBitmap(2130837721);
    this.flippedImage.setImageBitmap(icon);
    final FrameLayout.LayoutParams flippedParams = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER);
    addView(this.flippedImage, flippedParams);

    this.circularBtn = new ImageView(context);
    this.circularBtn.setImageResource(2130837718);
    final FrameLayout.LayoutParams parms8 = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER);
    addView(this.circularBtn, parms8);

    this.glowView.setWaveScaleY(1.1f);
    this.glowView.setAlpha(1f);

    getViewTreeObserver().addOnGlobalLayoutListener(new LogoLayoutListener(this));

  }

  private Bitmap loadFlippedBitmap(@DrawableRes int resourceId) {
    Matrix matrix = new Matrix();
    // Scaling x by -1 mirrors across the vertical axis: in a 100-pixel-wide bitmap, the pixel at
    // x=0 ends up at x=99. The final true argument turns on bitmap filtering for the transform.
    matrix.preScale(-1, 1);
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
  }

  final Animator createRotation(final View view, final boolean reverse) {
    // With a single value, ObjectAnimator animates from the view's current rotation to that
    // target, so reverse turns it counter-clockwise. RESTART jumps back to the start value on each
    // repeat. At 4000 ms per turn with a linear interpolator, the speed stays at 90 degrees per
    // second.
    final ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", new float[]{reverse ? -360 : 360});
    rotation.setDuration(4000);
    rotation.setInterpolator(new LinearInterpolator());
    rotation.setRepeatMode(ObjectAnimator.RESTART);
    rotation.setRepeatCount(ObjectAnimator.INFINITE);

    return rotation;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.attached = true;
    // Paired with the removal in onDetachedFromWindow, so the listener is registered only while
    // the view is attached.
    this.spring.a(this.springListener);
    startSpinning();

  }

  public void startSpinning() {
    // The isRunning check keeps a second call from restarting a set that is already playing.
    if (attached && animatorSet != null && !animatorSet.isRunning()) {
      animatorSet.start();
      spring.a(1);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.spring.b(this.springListener);
    if (this.animatorSet != null) {
      this.animatorSet.cancel();
    }
    // Cleared last, so startSpinning stays blocked until the next attach.
    this.attached = false;
  }

  public int getCircleRadius() {
    // Integer division truncates, so an intrinsic width of 97 gives 48. A drawable with no
    // intrinsic width reports -1, which gives 0.
    return circularBtn.getDrawable().getIntrinsicWidth() / 2;
  }

  public ImageView getCircularBtn() {
    return circularBtn;
  }

  public float getCircleValue() {
    return circleValue;
  }
}
