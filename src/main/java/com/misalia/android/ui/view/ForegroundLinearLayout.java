/*
 * Draws an optional foreground drawable over a LinearLayout's background and children, the way
 * FrameLayout does. The constructor reads three styled attributes and picks either the background
 * or a given drawable as the foreground. setForeground hooks that drawable to the view and marks
 * its bounds stale, and onSizeChanged marks them stale too. draw then recomputes the bounds once
 * from the view size, inset by foregroundPadding when foregroundInPadding is set, and paints the
 * foreground last. The state, hotspot and jump-to-state overrides keep the drawable in step with
 * the view's pressed and focused state.
 */
package com.misalia.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.misalia.android.R;

/**
 * A {@link android.widget.LinearLayout} that supports setting
 * a foreground, similar to {@link android.widget.FrameLayout}
 */
public class ForegroundLinearLayout extends LinearLayout {
    /**
     * Insets copied from a nine-patch background; draw only applies them while foregroundInPadding
     * is true.
     */
    private final Rect foregroundPadding;
    private Drawable foreground;
    private boolean foregroundInPadding;
    /**
     * Set whenever the drawable or the view size changes, so draw recalculates the bounds once
     * rather than on every frame.
     */
    private boolean foregroundBoundsChanged;
    private boolean useBackgroundAsForeground;

    public ForegroundLinearLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundLinearLayout(final Context context,
                                  final AttributeSet attrs,
                                  final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.foregroundPadding = new Rect();
        this.foregroundInPadding = false;
        this.foregroundBoundsChanged = false;
        this.useBackgroundAsForeground = false;

        // Resolves the ForegroundLayout styleable with defStyleAttr as the default style; the
        // array must stay open until the recycle call at the end of the constructor.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ForegroundLayout, defStyleAttr, 0);

        // Indices: 0 = use background as foreground, 1 = foreground drawable, 2 = foreground inside padding
        final Drawable d = a.getDrawable(1);
        this.foregroundInPadding = a.getBoolean(2, false);
        this.useBackgroundAsForeground = a.getBoolean(0, false);

        // Use the padding of a nine-patch background for the foreground when it provides one
        if (!foregroundInPadding && getBackground() instanceof NinePatchDrawable) {
            NinePatchDrawable ninePatchDrawable = (NinePatchDrawable) getBackground();
            // getPadding fills foregroundPadding and returns true only when the nine-patch
            // declares padding, so only then does the foreground get inset.
            if (ninePatchDrawable != null && ninePatchDrawable.getPadding(foregroundPadding)) {
                foregroundInPadding = true;
            }
        }

        // Use the background drawable as foreground if requested
        Drawable backgroundDrawable = this.getBackground();
        // With the flag on and a background present, the background wins over the foreground
        // attribute; with the flag on but no background, the attribute drawable is used instead.
        if(this.useBackgroundAsForeground && backgroundDrawable != null) {
            setForeground(backgroundDrawable);
        } else if(d != null) {
            setForeground(d);
        }

        // Returns the attribute array to the framework; it must not be read after this.
        a.recycle();
    }

    @Override
    public void draw(final Canvas canvas) {
        // The foreground is painted after super.draw so it lands on top of the background and the
        // children.
        super.draw(canvas);

        final Drawable foreground = this.foreground;
        if (foreground != null) {
            if (foregroundBoundsChanged) {
                foregroundBoundsChanged = false;
                // Bounds are in the view's own coordinates, so the origin is 0,0 and the size
                // comes from right minus left and bottom minus top.
                final Rect selfBounds = new Rect(0, 0, getRight() - getLeft(),
                        getBottom() - getTop());

                // Example: nine-patch padding of 8 on every side on a 100x50 view gives foreground
                // bounds 8,8,92,42.
                if (foregroundInPadding) {
                    selfBounds.left += foregroundPadding.left;
                    selfBounds.top += foregroundPadding.top;
                    selfBounds.right -= foregroundPadding.right;
                    selfBounds.bottom -= foregroundPadding.bottom;
                }

                foreground.setBounds(selfBounds);
            }

            foreground.draw(canvas);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Only stateful drawables, such as selectors, need the view's pressed or focused state
        // pushed to them.
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    @Override
    public Drawable getForeground() {
        return foreground;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null) {
            // Finishes any running state-change animation of the foreground at once, matching what
            // super does for the background.
            foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h,
                                 final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds themselves are recomputed lazily on the next draw.
        foregroundBoundsChanged = true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // On ACTION_DOWN the touch point becomes the hotspot, so a ripple-style foreground starts
        // under the finger; the event is then handled by LinearLayout as usual.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && foreground != null) {
            foreground.setHotspot(event.getX(), event.getY());
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setForeground(final Drawable d) {
        // Setting the same instance again does nothing. The old drawable is detached and its
        // scheduled frames dropped so it stops invalidating this view.
        if (foreground != d) {
            if (foreground != null) {
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }

            foreground = d;
            foregroundBoundsChanged = true;

            if (d != null) {
                // ViewGroups skip draw by default, so without this the foreground would never be
                // painted.
                setWillNotDraw(false);
                d.setCallback(this);
                if (d.isStateful()) {
                    d.setState(getDrawableState());
                }
            } else {
                setWillNotDraw(true);
            }

            // requestLayout and invalidate together make the new drawable get laid out and
            // redrawn.
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(final Drawable who) {
        // Accepting the foreground here lets its invalidate and schedule callbacks reach this
        // view.
        return super.verifyDrawable(who) || who == foreground;
    }
}
