/*
 * Draws a left-to-right color gradient in a trapezoid-like shape behind a FrameLayout's children.
 * The top edge slopes from a drop on the left up to the top-right corner, and the bottom corners
 * are rounded. Colors and sizes come from XML attributes at construction. onSizeChanged rebuilds
 * the shared Path and Paint that onDraw paints, and the color setters rerun that rebuild.
 */
package com.misalia.ui.trapezoidlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import com.misalia.ui.R;

public class TrapezoidLayout extends FrameLayout {

    private final Path path = new Path();
    private final Paint paint = new Paint();
    private int gradientStartColor;
    private int gradientEndColor;
    private int bottomAnglesRadius;
    private int topTriangleHeight;

    public TrapezoidLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        // ViewGroups skip onDraw by default, so without this the shape would never be painted.
        setWillNotDraw(false);
        topTriangleHeight = getPaddingTop();
        bottomAnglesRadius = getPaddingBottom();


        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.TrapezoidLayout);
        try {
            gradientStartColor = styledAttributes.getColor(R.styleable.TrapezoidLayout_gradientStartColor, Color.WHITE);
            gradientEndColor = styledAttributes.getColor(R.styleable.TrapezoidLayout_gradientEndColor, Color.BLACK);
            // These attribute values, which default to 0, replace the padding values read just
            // above.
            bottomAnglesRadius = styledAttributes.getDimensionPixelSize(R.styleable.TrapezoidLayout_bottomAnglesRadius, 0);
            topTriangleHeight = styledAttributes.getDimensionPixelSize(R.styleable.TrapezoidLayout_topTriangleHeight, 0);
        } finally {
            styledAttributes.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Children are drawn after onDraw, so they appear on top of the shape.
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the full width from left to right, and CLAMP holds the end colors
        // beyond it.
        Shader gradient = new LinearGradient(0, 0, getWidth(), 0,
                gradientStartColor,
                gradientEndColor,
                Shader.TileMode.CLAMP);

        paint.setShader(gradient);
        paint.setAntiAlias(true);

        path.reset();

        // The top edge starts topTriangleHeight pixels down on the left and rises to the top-right
        // corner.
        path.moveTo(0, topTriangleHeight);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth(), getHeight() - bottomAnglesRadius);
        path.lineTo(0, getHeight() - bottomAnglesRadius);
        path.close();

        // This is a band 2*radius tall at the bottom; with height 200 and radius 16 it covers 168
        // to 200. Its upper half overlaps the body, which ends at 184, so only its rounded lower
        // corners add to the shape.
        RectF oval = new RectF(0, getHeight() - 2 * bottomAnglesRadius, getWidth(), getHeight());
        path.addRoundRect(oval, bottomAnglesRadius, bottomAnglesRadius, Path.Direction.CW);
    }

    public void setGradientEndColorRes(int gradientEndColorRes) {
        this.gradientEndColor = ResourcesCompat.getColor(getResources(), gradientEndColorRes, null);
        // Rebuilds the shader and path at the current size, then invalidate asks for a redraw.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    public void setGradientStartColorRes(int gradientStartColorRes) {
        this.gradientStartColor = ResourcesCompat.getColor(getResources(), gradientStartColorRes, null);
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }
}
