/*
 * Wraps an inflated TextView and ProgressBar in one clickable frame, so the same spot shows either
 * a label or a spinner. init reads the LoadingButton attributes and pushes them onto the inner
 * TextView. The text and compound drawables are also kept in fields, so setLoading(false) can put
 * back what setLoading(true) cleared. Saved state holds only this view's own text, because child
 * state saving is switched off. The typeface comes in through CustomFontAttributable and goes
 * straight to the inner TextView.
 */
package com.dralanor.coffeeshop.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralanor.coffeeshop.fonts.setters.CustomFontAttributable;
import com.dralanor.coffeeshop.view.auto.AutoAlphaFrameLayout;

import com.misalia.android.R;

import java.util.Locale;

/**
 * A view containing a button and a spinner at the same time. <br/>
 * <br/>
 * This presents a button with a spinner appearing at the same place. If your
 * button declare a custom background, it will be set at this level. <br/>
 * <br/>
 * Since it directly inherits from AutoAlphaFrameLayout, you can set the attribute
 * loadingBtnAutoAlphaEnabled either to true or false to allow control on the alpha transition
 * on press.
 */
public class LoadingButton extends AutoAlphaFrameLayout implements CustomFontAttributable {

    private static final String BUNDLE_SUPER_STATE = "superState";
    private static final String BUNDLE_TEXT = "text";

    /**
     * Inner label found by ID in the inflated layout; every text, color, size and drawable call
     * made through this class ends up here.
     */
    private TextView button;
    private ProgressBar spinner;

    private ColorStateList textColor;
    /**
     * Last text passed to setText; setLoading(false) and onSaveInstanceState read it, so text
     * written straight on getTextView() is not restored by them.
     */
    private CharSequence text;
    private float textSize;
    private Drawable backgroundDrawable;
    /**
     * Left, top, right and bottom drawables read back from the label, filled only by this class's
     * setCompoundDrawablesWithIntrinsicBounds; stays null until that is called.
     */
    private Drawable[] compoundDrawables;

    public LoadingButton(Context context) {
        super(context);
        init(null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Must run before any setter, because the setters dereference button and spinner, which are
     * assigned only here.
     */
    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_loading_button, this);
        button = (TextView) findViewById(R.id.loading_button_button);
        spinner = (ProgressBar) findViewById(R.id.loading_button_spinner);
        // The frame itself is the click target, which is why setLoading toggles the frame's
        // enabled state.
        setClickable(true);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        try {
            backgroundDrawable = typedArray.getDrawable(R.styleable.LoadingButton_loadingBtnBackground);
            // -1 marks a missing attribute; both this ID and the size below are tested against -1
            // before being applied.
            int textId = typedArray.getResourceId(R.styleable.LoadingButton_loadingBtnText, -1);
            textColor = typedArray.getColorStateList(R.styleable.LoadingButton_loadingBtnTextColor);
            textSize = typedArray.getDimension(R.styleable.LoadingButton_loadingBtnTextSize, -1);

            boolean allcaps = typedArray.getBoolean(R.styleable.LoadingButton_loadingBtnTextAllCaps, false);
            setAutoAlphaEnabled(typedArray.getBoolean(R.styleable.LoadingButton_loadingBtnAutoAlphaEnabled, false));

            if (backgroundDrawable != null) {
                // Moving the background to the frame and clearing the label's own keeps a single
                // background that also spans the spinner.
                setBackgroundDrawable(backgroundDrawable);
                button.setBackgroundDrawable(null);
            }
            if (textId != -1) {
                setText(textId);
            }
            if (textColor != null) {
                button.setTextColor(textColor);
            }
            if (textSize != -1) {
                // getDimension already returns pixels, so the unit must be PX; for example 16sp at
                // a scale of 2 arrives as 32 and is applied as 32px.
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (allcaps) {
                button.setTransformationMethod(new AllCapsTransformationMethod());
            }
        } finally {
            // Recycled in finally so the TypedArray goes back even if a lookup throws.
            typedArray.recycle();
        }
    }

    /**
     * true clears the label text and drawables, disables the frame and shows the spinner. false
     * restores text and drawables from the fields, re-enables the frame and hides the spinner with
     * GONE. Repeating either call is harmless because the fields are left unchanged.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            button.setText("");
            button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            setEnabled(false);
            spinner.setVisibility(VISIBLE);
        } else {
            // Null when no drawables were ever set through this class, in which case the label
            // stays without drawables.
            if (compoundDrawables != null) {
                button.setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
            }
            button.setText(text);
            setEnabled(true);
            spinner.setVisibility(GONE);
        }
    }

    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right,
                                                        @Nullable Drawable bottom) {
        button.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // Reading back from the label keeps exactly what the TextView holds, so setLoading(false)
        // can reapply it.
        compoundDrawables = button.getCompoundDrawables();
    }

    public void setCompoundDrawablePadding(int padding) {
        button.setCompoundDrawablePadding(padding);
    }

    public void setText(int textId) {
        setText(getContext().getString(textId));
    }

    /**
     * Updates the label at once, even while loading, so the text shows while the spinner is still
     * visible.
     */
    public void setText(CharSequence text) {
        this.text = text;
        button.setText(text);
    }

    public void setTextColor(ColorStateList textColor) {
        this.textColor = textColor;
        button.setTextColor(textColor);
    }

    /**
     * Only the size is kept, not its unit.
     */
    public void setTextSize(int unit, float textSize) {
        this.textSize = textSize;
        button.setTextSize(unit, textSize);
    }

    public ProgressBar getSpinner() {
        return spinner;
    }

    public TextView getTextView() {
        return button;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_SUPER_STATE, super.onSaveInstanceState());
        // Only the text is saved; the loading flag, colors and drawables are not.
        bundle.putCharSequence(BUNDLE_TEXT, this.text);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes state is the Bundle built by onSaveInstanceState. The restored text goes into
        // the field and, when present, onto the button.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable(BUNDLE_SUPER_STATE));
        this.text = bundle.getCharSequence(BUNDLE_TEXT);
        if (this.text != null) {
            button.setText(this.text);
        }
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Children are not asked to save their state, so several LoadingButtons that share the
        // same inner IDs cannot overwrite each other's entries in the container.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchThawSelfOnly(container);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        button.setTypeface(typeface);
    }

    private class AllCapsTransformationMethod implements TransformationMethod {

        private Locale locale;

        public AllCapsTransformationMethod() {
            // The locale is fixed when the transformation is created; a later configuration change
            // does not affect it.
            this.locale = getContext().getResources().getConfiguration().locale;
        }

        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // toString drops any spans, and upper-casing follows the captured locale, so a Turkish
            // locale turns "i" into "İ".
            return source != null ? source.toString().toUpperCase(locale) : null;
        }

        @Override
        public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
                                   Rect previouslyFocusedRect) {
            // This empty implementation is ok
        }
    }
}
