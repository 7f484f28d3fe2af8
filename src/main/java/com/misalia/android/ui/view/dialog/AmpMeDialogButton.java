/*
 * A clickable FrameLayout that inflates a button layout into itself, binds its container, icon and
 * autofit label, and styles them from XML attributes. Each constructor runs init first, so the
 * fields exist before the attribute constructor sets text colour, an optional text size and one of
 * two height modes on the container. setText and setImageResource reveal the label or icon as they
 * fill it.
 */
package com.misalia.android.ui.view.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;

import me.grantland.widget.AutofitTextView;

public class AmpMeDialogButton extends FrameLayout {

    /**
     * Height modes read from the attribute at index 0; setHeightType changes nothing for any other
     * value.
     */
    public static final int HEIGHT_STANDARD = 0;
    public static final int HEIGHT_DYNAMIC = 1;

    @InjectView(R.id.ll_container)
    LinearLayout llContainer;

    @InjectView(R.id.iv_icon)
    ImageView ivIcon;

    @InjectView(R.id.tv_text)
    AutofitTextView tvText;

    public AmpMeDialogButton(Context context) {
        super(context);
        init();
    }

    /**
     * Only this constructor applies attributes; the one-argument form leaves the container as the
     * layout defines it.
     */
    public AmpMeDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AmpMeDialogButton);
        try {
            tvText.setTextColor(a.getColor(1, Color.WHITE));
            // -1 marks an absent size attribute, so the label keeps its layout text size unless
            // one is given.
            int textSizePx = a.getDimensionPixelSize(2, -1);
            if (textSizePx != -1) {
                tvText.a(TypedValue.COMPLEX_UNIT_PX, textSizePx);
                tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            }

            setHeightType(a.getInt(0, HEIGHT_STANDARD));
        } finally {
            // Recycled in finally so the TypedArray is released even if styling throws.
            a.recycle();
        }
    }

    private void setHeightType(int heightType) {
        switch (heightType) {
            case HEIGHT_STANDARD:
                // Standard mode: a fixed height and equal padding on all four sides, both from
                // dimension resources.
                int buttonHeight = (int) getResources().getDimension(
                        R.dimen.dialog_button_standard_height);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, buttonHeight);
                llContainer.setLayoutParams(params);

                int paddingPix = (int) getResources().getDimension(
                        R.dimen.dialog_button_standard_padding);
                llContainer.setPadding(paddingPix, paddingPix, paddingPix, paddingPix);
                break;
            case HEIGHT_DYNAMIC:
                // Dynamic mode: the container wraps its content and loses all padding.
                FrameLayout.LayoutParams zeroHeightlayout = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                llContainer.setPadding(0, 0, 0, 0);
                llContainer.setLayoutParams(zeroHeightlayout);
                break;
        }
    }

    private void init() {
        // Inflating with this as the root attaches the layout directly, which the inject call
        // needs in order to find the ids.
        inflate(getContext(), R.layout.view_ampme_dialog_button, this);
        ButterKnife.inject(this);
        setClickable(true);
    }

    public void setText(int textResourceId) {
        tvText.setVisibility(VISIBLE);
        tvText.setText(textResourceId);
    }

    public void setText(String text) {
        tvText.setVisibility(VISIBLE);
        tvText.setText(text);
    }

    public void setImageResource(int resId) {
        ivIcon.setVisibility(VISIBLE);
        ivIcon.setImageResource(resId);
    }
}
