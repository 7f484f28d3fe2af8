/*
 * Builds a horizontal button from an image view followed by a single-line text view. It is
 * configured from XML attributes, and code can change the same properties later. The constructor
 * visits only the attributes present in the styled array and routes each one to the matching
 * public setter, so XML and code take one path. The background color is held until every attribute
 * is read, because the ripple it becomes uses the corner radius. A static text transformer shared
 * by all instances filters every string passed to setText. The image animation loops by restarting
 * the drawable from an end callback until that callback is unregistered.
 */
package com.misalia.ui.buttonwithimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.misalia.ui.R;
import com.misalia.ui.effects.ColorUtils;

public class ButtonWithImage extends LinearLayout {
    /**
     * Optional transformation applied to text before it is shown.
     */
    private static EmojiProvider emojiProvider;
    private ImageView imageView;
    private TextView textView;
    /**
     * Used only when setBackgroundColor builds the ripple, so changing it later does not reshape a
     * background that is already set.
     */
    private float imageCornerRadius = 0.0f;
    /**
     * Holds the XML background color until the attribute loop ends.
     */
    private int backgroundColor;

    public ButtonWithImage(Context context, AttributeSet attrs) {
        super(context, attrs);


        // initViews adds the image view itself, and the text view is added right after it, so the
        // image sits first in the row.
        initViews();

        addView(textView);

        // getIndexCount and getIndex visit only the attributes actually set, so an absent
        // attribute leaves the setup from initViews in place.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonWithImage);
        try {
            final int indexCount = typedArray.getIndexCount();
            // The color is applied after the loop so the ripple gets the corner radius whatever
            // order the two attributes are read in.
            boolean hasBackgroundColor = false;

            for (int i = 0; i < indexCount; ++i) {
                int integer = typedArray.getIndex(i);

                if (integer == R.styleable.ButtonWithImage_backgroundColor)
                {
                    backgroundColor = typedArray.getColor(integer, Color.WHITE);
                    hasBackgroundColor = true;
                }
                else if (integer == R.styleable.ButtonWithImage_imageCornerRadius)
                {
                    imageCornerRadius = typedArray.getFloat(integer, 0f);
                }
                else if (integer == R.styleable.ButtonWithImage_imageHeight)
                {
                    setImageHeight(typedArray.getDimensionPixelSize(integer, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                else if (integer == R.styleable.ButtonWithImage_imageWidth)
                {
                    setImageWidth(typedArray.getDimensionPixelSize(integer, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                else if (integer == R.styleable.ButtonWithImage_marginBetweenImageAndText)
                {
                    setMarginBetweenImageAndText(typedArray.getDimensionPixelSize(integer, 0));
                }
                else if (integer == R.styleable.ButtonWithImage_text)
                {
                    setText(typedArray.getString(integer));
                }
                else if (integer == R.styleable.ButtonWithImage_textPadding)
                {
                    int padding = typedArray.getDimensionPixelSize(integer, Integer.MIN_VALUE);
                    // One value is used for all four sides. A vertical or horizontal padding
                    // attribute sets only its own two sides and reads the other two back from the
                    // view.
                    setTextPadding(padding, padding, padding, padding);
                }
                else if (integer == R.styleable.ButtonWithImage_textVerticalPadding)
                {
                    setTextVerticalPadding(typedArray.getDimensionPixelSize(integer, Integer.MIN_VALUE));
                }
                else if (integer == R.styleable.ButtonWithImage_textHorizontalPadding)
                {
                    setTextHorizontalPadding(typedArray.getDimensionPixelSize(integer, Integer.MIN_VALUE));
                }
                else if (integer == R.styleable.ButtonWithImage_textColor)
                {
                    setTextColor(typedArray.getColor(integer, Color.WHITE));
                }
                else if (integer == R.styleable.ButtonWithImage_textSize)
                {
                    // getDimensionPixelSize already converts to whole pixels, so the size is
                    // passed on in pixel units. The fallback is the current size rounded, e.g.
                    // 14.6 px becomes 15.
                    setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(integer, Math.round(textView.getTextSize())));
                }
                else if (integer == R.styleable.ButtonWithImage_textFont)
                {
                    int font = typedArray.getResourceId(integer, 0);
                    // A resource id of 0 means no font was resolved, so the default typeface
                    // stays.
                    if (font != 0) setTextFont(font);
                }
                else if (integer == R.styleable.ButtonWithImage_textGravity)
                {
                    setTextGravity(typedArray.getInt(integer, Gravity.CENTER));
                }
                else if (integer == R.styleable.ButtonWithImage_image)
                {
                    // -1 marks an attribute with no resource id, in which case the image is left
                    // empty.
                    final int image = typedArray.getResourceId(integer, -1);
                    if (image != -1)
                        setImage(AppCompatResources.getDrawable(context, image));
                }
                else if (integer == R.styleable.ButtonWithImage_imagePadding)
                {
                    int padding = typedArray.getDimensionPixelSize(integer, Integer.MIN_VALUE);
                    setImagePadding(padding, padding, padding, padding);
                }
                else if (integer == R.styleable.ButtonWithImage_imageHorizontalPadding)
                {
                    setImageHorizontalPadding(typedArray.getDimensionPixelSize(integer, Integer.MIN_VALUE));
                }
                else if (integer == R.styleable.ButtonWithImage_imageVerticalPadding)
                {
                    setImageVerticalPadding(typedArray.getDimensionPixelSize(integer, Integer.MIN_VALUE));
                }
                else if (integer == R.styleable.ButtonWithImage_imageTint)
                {
                    setImageTint(typedArray.getColor(integer, Color.WHITE));
                }
                else if (integer == R.styleable.ButtonWithImage_textAllUppercase)
                {
                    // setAllCaps and the lowercase branch both set the text view's single
                    // transformation method. Whichever of the two attributes is read later
                    // decides, and a false lowercase value clears the method to null.
                    textView.setAllCaps(typedArray.getBoolean(integer, false));
                }
                else if (integer == R.styleable.ButtonWithImage_textAllLowercase)
                {
                    if(typedArray.getBoolean(integer, false)) {
                        textView.setTransformationMethod(new LowerCaseTransformation(context));
                    } else {
                        textView.setTransformationMethod(null);
                    }
                }
            }

            if(hasBackgroundColor) {
                setBackgroundColor(backgroundColor);
            }
        } finally {
            // Recycled in finally so the styled array is returned even if a setter throws.
            typedArray.recycle();
        }

        // Built at the end of the constructor, since the final field is declared further down. The
        // cast inside holds because startImageAnimation registers this callback only on drawables
        // that are Animatable.
        animationCallback = new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                // Posting the restart lets the end callback return before the next cycle begins,
                // instead of starting it from inside the callback.
                imageView.post(((Animatable) drawable)::start);
            }
        };
    }

    /**
     * The image wraps its width and fills the row's height; with adjustViewBounds and FIT_CENTER
     * it scales to the row height and keeps its aspect ratio. The text view gets weight 1, so it
     * takes all the width left after the image. It is held to one line without extra font padding.
     */
    private void initViews() {
        setOrientation(HORIZONTAL);

        imageView = new AppCompatImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams imageLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(imageLayoutParams);
        addView(imageView);

        textView = new TextView(getContext());
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        textView.setIncludeFontPadding(false);
        LayoutParams textLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        textLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(textLayoutParams);
    }

    /**
     * Static, so it applies to every instance. Only later setText calls use it; text already shown
     * is not redone.
     */
    public static void setEmojiProvider(EmojiProvider emojiProvider) {
        ButtonWithImage.emojiProvider = emojiProvider;
    }

    public void setImagePadding(int left, int top, int right, int bottom) {
        imageView.setPadding(left, top, right, bottom);
    }

    /**
     * Formatting happens before setText, so the emoji provider sees the final string.
     */
    public void setTextFormatted(int stringRes, Object... formatArgs) {
        setText(getContext().getString(stringRes, formatArgs));
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        textView.setPadding(left, top, right, bottom);
    }

    /**
     * unit is a TypedValue complex unit such as COMPLEX_UNIT_SP, and size is read in that unit.
     */
    public void setTextSizeWithUnit(int unit, int size) {
        textView.setTextSize(unit, size);
    }

    /**
     * Loops the image animation: it is set in the constructor, registered by startImageAnimation
     * and removed by stopImageAnimation.
     */
    private final Animatable2Compat.AnimationCallback animationCallback;

    /**
     * Only drawables that implement Animatable animate; others are ignored. The callback is
     * registered before start, so the very first end already triggers a restart.
     */
    public void startImageAnimation()
    {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            AnimatedVectorDrawableCompat.registerAnimationCallback(drawable, animationCallback);
            ((Animatable) drawable).start();
        }
    }

    /**
     * Text set directly on the returned view skips the emoji provider.
     */
    public TextView getButtonTextView() {
        return textView;
    }

    /**
     * Removes the restart callback but does not call stop. A cycle in progress plays to its end,
     * and the animation then halts.
     */
    public void stopImageAnimation()
    {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            AnimatedVectorDrawableCompat.unregisterAnimationCallback(drawable, animationCallback);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Replaces the whole background with a ripple built from the color and the current corner
        // radius, so a radius set after this call is not applied.
        setBackground(ColorUtils.createRippleDrawable(color, imageCornerRadius));
    }

    public void setImage(Drawable image) {
        imageView.setImageDrawable(image);
    }

    public void setImageHeight(int height) {
        LayoutParams params = new LayoutParams(imageView.getLayoutParams());
        params.height = height;
        imageView.setLayoutParams(params);
    }

    /**
     * Keeps the current top and bottom padding; setImageVerticalPadding does the reverse.
     */
    public void setImageHorizontalPadding(int padding) {
        setImagePadding(padding, imageView.getPaddingTop(), padding, imageView.getPaddingBottom());
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageTint(int color) {
        // setColorFilter with a plain color uses SRC_ATOP, so the color covers every opaque pixel
        // of the image while transparent pixels stay transparent.
        imageView.setColorFilter(color);
    }

    public void setImageVerticalPadding(int padding) {
        setImagePadding(imageView.getPaddingLeft(), padding, imageView.getPaddingRight(), padding);
    }

    public void setImageWidth(int width) {
        LayoutParams params = new LayoutParams(imageView.getLayoutParams());
        params.width = width;
        imageView.setLayoutParams(params);
    }

    public void setMarginBetweenImageAndText(int marginBetweenImageAndText) {
        // The params are changed in place and set again so that layout is requested. The cast
        // holds because the image's params are always LinearLayout params, both from initViews and
        // from the size setters.
        LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.setMarginEnd(marginBetweenImageAndText);
        imageView.setLayoutParams(layoutParams);
    }

    public void setText(String text) {
        // When a provider is set, it receives the raw string and its result is what is shown. A
        // null text is handed to it as is.
        if (emojiProvider == null) {
            textView.setText(text);
        } else {
            textView.setText(emojiProvider.transform(text));
        }
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextFont(int font) {
        // In the layout editor preview the font is not loaded, and the default typeface stays.
        if (isInEditMode()) {
            return;
        }
        // getFont loads the font resource synchronously on the calling thread.
        Typeface typeface = ResourcesCompat.getFont(getContext(), font);
        textView.setTypeface(typeface);
    }

    public void setTextGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setTextHorizontalPadding(int padding) {
        setTextPadding(padding, textView.getPaddingTop(), padding, textView.getPaddingBottom());
    }

    public void setTextVerticalPadding(int padding) {
        setTextPadding(textView.getPaddingLeft(), padding, textView.getPaddingRight(), padding);
    }

    /**
     * Maps each string passed to setText to the string the text view shows. One provider is set
     * for all buttons with setEmojiProvider.
     */
    public interface EmojiProvider {
        String transform(String unicode);
    }
}
