/*
 * Layout for an empty search result. Once inflated, it binds its image with ButterKnife and shows
 * a tinted empty-search icon in it.
 */
package com.misalia.android.ui.player.search;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.misalia.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class EmptyView extends LinearLayout {
    @BindView(R.id.empty_image)
    ImageView emptyImage;

    public EmptyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ImageView getEmptyImage() {
        return emptyImage;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must wait for onFinishInflate, because before it the child image view does not
        // exist yet.
        ButterKnife.bind(this);
        // mutate gives this view its own drawable state, so the tint does not change other uses of
        // the same resource.
        Drawable icon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_empty_search)).mutate();
        DrawableCompat.setTint(icon, ContextCompat.getColor(getContext(), R.color.neutral_style_white));
        // SRC_IN keeps the icon's shape and paints it in the tint colour.
        DrawableCompat.setTintMode(icon, PorterDuff.Mode.SRC_IN);
        emptyImage.setImageDrawable(icon);

    }
}
