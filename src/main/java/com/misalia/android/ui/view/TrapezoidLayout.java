/*
 * Paints a left-to-right two-color gradient behind its children. The filled shape has a top edge
 * that slopes from topInset on the left to 0 on the right, and bottom corners rounded with radius
 * bottomInset. onSizeChanged builds both the shader and the path, and onDraw only paints them, so
 * the color setters rerun onSizeChanged before calling invalidate.
 */
package com.misalia.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import androidx.core.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.misalia.android.R;

/**
 * Trapezoid-shaped layout with insets/padding.
 * Gradients can be applied.
 */
public class TrapezoidLayout extends FrameLayout {

    private final Path path = new Path();

    private final Paint gradientPaint = new Paint();

    private int gradientStartColor;

    private int gradientEndColor;

    private int topInset;

    private int bottomInset;

    public TrapezoidLayout(final Context context) {
        super(context);
        readAttributes(null);
    }

    public TrapezoidLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public TrapezoidLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * Takes a color resource id, not a color; the shader is rebuilt and the view redrawn.
     */
    public void setGradientStartColorRes(final int color) {
        gradientStartColor = ResourcesCompat.getColor(getResources(), color, null);
        // Rerunning onSizeChanged with the current size rebuilds the shader with the new color;
        // invalidate alone would repaint with the old gradient.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    /**
     * Like the start setter, this takes a color resource id, not a color.
     */
    public void setGradientEndColorRes(final int color) {
        gradientEndColor = ResourcesCompat.getColor(getResources(), color, null);
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //background is a gradient
        final LinearGradient gradient = new LinearGradient(
                0,
                0,
                getWidth(),
                0,
                gradientStartColor,
                gradientEndColor,
                Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradient);

        //background moves and accounts for inset
        path.reset();
        // Example with width 200, height 100, topInset 20 and bottomInset 10: the outline runs
        // through (0,20), (200,0), (200,90) and (0,90).
        path.moveTo(0, topInset);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth(), getHeight() - bottomInset);
        path.lineTo(0, getHeight() - bottomInset);
        path.close();

        // In the same example this rect spans y 80 to 100, twice the bottom inset tall, so its
        // rounded ends extend the fill below the polygon's edge at 90.
        final RectF rect = new RectF(0, getHeight() - (bottomInset * 2), getWidth(), getHeight());
        // the bottom inset is used as the corner radius
        path.addRoundRect(rect, bottomInset, bottomInset, Path.Direction.CW);
    }

    @Override
    protected void onDraw(final Canvas c) {
        // The view draws its children after onDraw returns, so the gradient shape ends up behind
        // them.
        super.onDraw(c);
        //draw the background clipped to a trapezoid
        c.drawPath(path, gradientPaint);
    }

    private void readAttributes(final AttributeSet attrs) {
        // FrameLayout skips onDraw by default; clearing this flag lets the gradient path be
        // painted.
        setWillNotDraw(false);

        topInset = getPaddingTop();
        bottomInset = getPaddingBottom();

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TrapezoidLayout);
        try {
            gradientStartColor = a.getColor(2, 0xFFFFFFFF);
            gradientEndColor = a.getColor(1, 0xFF000000);

            bottomInset = a.getDimensionPixelSize(0, 0);
            topInset = a.getDimensionPixelSize(3, 0);
        } finally {
            // Recycling in finally returns the TypedArray even when one of the reads throws.
            a.recycle();
        }
    }
}
