/*
 * Wraps an ImageView, inflated from a layout inside this FrameLayout, and recolors its image with
 * a color filter that follows the view's own drawable state. The constructor reads the colors, the
 * image and an optional square size from XML attributes. drawableStateChanged then picks one of
 * four colors whenever the state changes, and setTint swaps the default color and forces that pick
 * to run again.
 */
package com.dralanor.coffeeshop.view.tinted;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dralanor.coffeeshop.view.R;

public class TintedStateButton extends FrameLayout {

    /**
     * Colors read from XML attributes; a missing attribute yields 0.
     */
    private final int pressedTint;
    private final int selectedTint;
    private final int disabledTint;
    private int tint;

    private ImageView assets;

    public TintedStateButton(Context context) {
        this(context, null, 0);
    }

    public TintedStateButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the child image before reading attributes, since the image source and size are
     * applied straight to it.
     */
    public TintedStateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.barista_tinted_state_button, this, true);

        assets = (ImageView) findViewById(R.id.tinted_button_image);

        TypedArray values = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TintedStateButton, 0, 0);

        try {
            pressedTint = values.getColor(R.styleable.TintedStateButton_image_pressed_tint, 0);
            selectedTint = values.getColor(R.styleable.TintedStateButton_image_selected_tint, 0);
            disabledTint = values.getColor(R.styleable.TintedStateButton_image_disabled_tint, 0);
            tint = values.getColor(R.styleable.TintedStateButton_image_tint, 0);
            assets.setImageDrawable(values.getDrawable(R.styleable.TintedStateButton_image_src));
            
            // -1 marks a missing size attribute, and the layout's own size stays. Example: 48dp on
            // a screen of density 2 gives 96 pixels for both width and height.
            int imageSize = values.getDimensionPixelSize(R.styleable.TintedStateButton_image_size, -1);
            if (imageSize != -1) {
                ViewGroup.LayoutParams layoutParams = assets.getLayoutParams();
                layoutParams.height = imageSize;
                layoutParams.width = imageSize;
                assets.setLayoutParams(layoutParams);
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if reading an attribute
            // throws.
            values.recycle();
        }
    }

    /**
     * Disabled wins over pressed, which wins over selected; only an enabled, unpressed, unselected
     * view gets the default tint. SRC_ATOP keeps the image's alpha, so the color covers only its
     * opaque pixels.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (!contains(getDrawableState(), android.R.attr.state_enabled)) {
            assets.setColorFilter(disabledTint, PorterDuff.Mode.SRC_ATOP);
        } else if (contains(getDrawableState(), android.R.attr.state_pressed)) {
            assets.setColorFilter(pressedTint, PorterDuff.Mode.SRC_ATOP);
        } else if (contains(getDrawableState(), android.R.attr.state_selected)) {
            assets.setColorFilter(selectedTint, PorterDuff.Mode.SRC_ATOP);
        } else {
            assets.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Linear scan that stops at the first match; an empty array gives false.
     */
    public static boolean contains(int[] vector, int value) {
        boolean result = false;
        for (int a : vector) {
            if (a == value) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void setImageResource(int resourceId) {
        assets.setImageResource(resourceId);
    }

    /**
     * Takes a color resource id, not a color value, and refreshes the drawable state so the filter
     * is reapplied at once; the new color shows only while no other state applies.
     */
    public void setTint(int tint) {
        this.tint = getContext().getResources().getColor(tint);
        refreshDrawableState();
    }

    public void setImageDrawable(Drawable drawable) {
        assets.setImageDrawable(drawable);
    }

    public ImageView getAssets() {
        return assets;
    }
}
