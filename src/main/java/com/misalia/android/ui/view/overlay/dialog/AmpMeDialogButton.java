/*
 * A clickable dialog button made of an icon and an auto-fitting label, set up from XML attributes
 * when it is constructed. The constructor inflates and binds the child views first, because every
 * attribute is applied to them. It then reads the text color, font, line limit, text size and
 * height mode. Icon and text can be replaced later through the public setters.
 */
package com.misalia.android.ui.view.overlay.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.R;

import me.grantland.widget.AutofitTextView;

public class AmpMeDialogButton extends FrameLayout {

    @BindView(R.id.ll_container)
    LinearLayout llContainer;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.tv_text)
    AutofitTextView tvText;

    public AmpMeDialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

        // Attribute values are read by their index within R.styleable.AmpMeDialogButton
        final TypedArray typedArray =
                getContext().obtainStyledAttributes(attrs, R.styleable.AmpMeDialogButton);
        try {
            final int textColor = typedArray.getColor(2, Color.WHITE);
            tvText.setTextColor(textColor);

            // Font loading is skipped when isInEditMode reports a layout-editor preview; otherwise
            // index 3 falls back to museosansrounded_500.
            if (!isInEditMode()) {
                final int fontId = typedArray.getResourceId(3,
                        R.font.museosansrounded_500);
                setFont(fontId);
            }

            // Index 1 limits the label to one line when the attribute is absent.
            final int maxLines = typedArray.getInt(1, 1);
            setMaxLines(maxLines);
            // -1 marks an absent index 4, which leaves the AutofitTextView's own sizing alone.
            // When the attribute is set, the size becomes both the starting size and the upper
            // bound the label may shrink from.
            final int textSize = typedArray.getDimensionPixelSize(4, -1);
            if (textSize != -1) {
                tvText.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            final int heightType = typedArray.getInt(0, 0);
            setHeightType(heightType);
        } finally {
            // Recycled in finally so the TypedArray is returned even if applying a value throws.
            typedArray.recycle();
        }
    }

    private void init() {
        inflate(getContext(), R.layout.view_dialog_button, this);
        ButterKnife.bind(this);

        setClickable(true);
    }

    /**
     * 0 gives the container the fixed dialog_button_height with space_medium padding on every
     * side. 1 wraps the content with no padding. Any other value keeps the inflated layout's own
     * params.
     */
    private void setHeightType(int heightType) {
        switch (heightType) {
            case 0:
                final int dialogButtonHeight =
                        (int) getResources().getDimension(R.dimen.dialog_button_height);
                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dialogButtonHeight);
                llContainer.setLayoutParams(layoutParams);
                final int padding = (int) getResources().getDimension(R.dimen.space_medium);
                llContainer.setPadding(padding, padding, padding, padding);
                break;
            case 1:
                layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                llContainer.setPadding(0, 0, 0, 0);
                llContainer.setLayoutParams(layoutParams);
                break;
            default:
                break;
        }
    }

    public void setFont(final int font) {
        tvText.setTypeface(ResourcesCompat.getFont(getContext(), font));
    }

    public void setImageResource(final int resource) {
        // Each content setter also makes its view VISIBLE, so a part hidden earlier appears once
        // it is given content.
        ivIcon.setVisibility(VISIBLE);
        ivIcon.setImageResource(resource);
    }

    public void setMaxLines(final int maxLines) {
        tvText.setMaxLines(maxLines);
    }

    public void setText(final int id) {
        tvText.setVisibility(VISIBLE);
        tvText.setText(id);
    }

    public void setText(final String text) {
        tvText.setVisibility(VISIBLE);
        tvText.setText(text);
    }
}
