/*
 * A LinearLayout that shows an icon; once its children are inflated, it binds the icon view and
 * tints it with a fixed color.
 */
package com.misalia.android.music;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.misalia.android.R;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class EmptyView extends LinearLayout {

    @InjectView(R.id.empty_icon_image_view)
    ImageView emptyImage;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding has to wait until inflation has finished, because the child views do not exist
        // before then.
        ButterKnife.inject(this);
        // SRC_IN keeps the icon's alpha and replaces its color, so the icon's shape is drawn in
        // the filter color.
        emptyImage.setColorFilter(0x66E8EDCE, PorterDuff.Mode.SRC_IN);
    }
}
