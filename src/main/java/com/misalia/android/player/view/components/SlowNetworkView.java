/*
 * A banner that slides its content and shadow up out of view or back down. The constructor
 * inflates its own layout, binds the child views, shows the content at once, then applies an
 * optional background drawable and text color from the styled attributes. setContentVisible either
 * animates both children over 200 ms or moves them at once and sets the final visibility.
 */
package com.misalia.android.player.view.components;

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

  @InjectView(R.id.layout)
  ViewGroup layout;

  @InjectView(R.id.title)
  TextView title;

  @InjectView(R.id.subTitle)
  TextView subTitle;

  @InjectView(R.id.shadow)
  View shadow;

  public SlowNetworkView(Context context) {
    this(context, null);
  }

  public SlowNetworkView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SlowNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The inflate has to run before ButterKnife.inject, or the required views would not be found.
    inflate(context, 2130903163, this);
    ButterKnife.inject(this);

    setOrientation(VERTICAL);
    // At construction nothing is measured yet, but showing the content needs an offset of 0
    // anyway.
    setContentVisible(true, false);

    if (attrs != null) {
      TypedArray attr = context.obtainStyledAttributes(
          attrs, R.styleable.SlowNetworkView, defStyleAttr, 0);

      // Both values can be null when the attribute is not set. A null drawable clears the layout's
      // background, while a null color leaves the default text colors in place.
      Drawable drawable = attr.getDrawable(0);
      ColorStateList textColor = attr.getColorStateList(1);

      layout.setBackground(drawable);

      if (textColor != null) {
        title.setTextColor(textColor);
        subTitle.setTextColor(textColor);
      }

      // Hands the TypedArray back once both values have been read.
      attr.recycle();
    }
  }

  public void setContentVisible(boolean visible, boolean animate) {
    // Hidden state slides the content up by its own height
    int offset = visible ? 0 : -getMeasuredHeight();

    // Before the first measure, getMeasuredHeight is 0, so hiding moves nothing and the only
    // effect is GONE or the end action. For a measured height of 48, the hidden offset is -48.
    if (animate) {
      // Made visible first so a slide-in can be seen. What happens after the slide is left to
      // VisibilityEndAction.
      setVisibility(VISIBLE);

      animateTranslationY(shadow, offset).start();
      animateTranslationY(layout, offset).withEndAction(new VisibilityEndAction(this, visible)).start();
    } else {
      shadow.setTranslationY(offset);
      layout.setTranslationY(offset);

      setVisibility(visible ? VISIBLE : GONE);
    }
  }

  private ViewPropertyAnimator animateTranslationY(View view, int offset) {
    // withLayer draws the view into a hardware layer only while this animation runs.
    return view.animate()
        .translationY(offset)
        .withLayer()
        .setDuration(200)
        .setInterpolator(new AccelerateDecelerateInterpolator());
  }
}
