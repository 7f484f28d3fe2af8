/*
 * A vertical banner that inflates and binds its own content, then slides up out of sight or back
 * down. The constructors chain into the three-argument one, which starts the banner expanded and
 * applies an optional background and text colour from styled attributes. setExpanded moves the
 * content layout and the shadow together, either instantly or as a 200 ms slide.
 */
package com.misalia.android.player.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;

public class SlowNetworkView extends LinearLayout {
    @InjectView(R.id.sn_layout)
    ViewGroup layout;
    @InjectView(R.id.sn_title)
    TextView title;
    @InjectView(R.id.sn_sub_title)
    TextView subTitle;
    @InjectView(R.id.sn_shadow)
    View shadow;

    public SlowNetworkView(Context context) {
        this(context, null);
    }

    public SlowNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlowNetworkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_slow_network, this);
        ButterKnife.inject(this);
        setOrientation(VERTICAL);
        // Nothing is measured yet, so this sets translation 0 and makes the view VISIBLE.
        setExpanded(true, false);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.SlowNetworkView, defStyle, 0);
            // The background may be null, which clears the layout's background. The text colour is
            // applied only when one is given.
            final Drawable background = a.getDrawable(R.styleable.SlowNetworkView_sn_background);
            final ColorStateList textColor = a.getColorStateList(R.styleable.SlowNetworkView_sn_text_color);
            layout.setBackground(background);
            if (textColor != null) {
                title.setTextColor(textColor);
                subTitle.setTextColor(textColor);
            }
            // The TypedArray must be recycled once it has been read.
            a.recycle();
        }
    }

    public void setExpanded(boolean expanded, boolean animate) {
        // When collapsed, the offset is the view's own measured height upward; a 48 px banner
        // moves to -48. Before the first measure the offset is 0.
        final int translationY = expanded ? 0 : -getMeasuredHeight();
        if (animate) {
            // Made visible first so that a GONE banner can be seen sliding in. The end action runs
            // when the layout's slide finishes.
            setVisibility(VISIBLE);
            createSlideAnimator(shadow, translationY).start();
            createSlideAnimator(layout, translationY)
                    .withEndAction(new SlideEndAction(this, expanded))
                    .start();
        } else {
            shadow.setTranslationY(translationY);
            layout.setTranslationY(translationY);
            // Without animation, GONE hides a collapsed banner even when its height was still 0.
            setVisibility(expanded ? VISIBLE : GONE);
        }
    }

    /**
     * withLayer draws the view on a hardware layer while it animates.
     */
    private ViewPropertyAnimator createSlideAnimator(View v, int translationY) {
        return v.animate()
                .translationY(translationY)
                .withLayer()
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }
}
