/*
 * Variant that differs from the others only in its layout: it inflates
 * view_verified_textview_recommended, binds the name and badge views found in it into the base
 * class fields, and adds it as a child.
 */
package com.misalia.android.ui.view.verifiedbadges;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class VerifiedTextViewRecommended extends VerifiedTextViewBase  {

    public VerifiedTextViewRecommended(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContent() {
        final View inflatedView = FrameLayout.inflate(getContext(), R.layout
                .view_verified_textview_recommended, null);
        ButterKnife.bind(this, inflatedView);
        addView(inflatedView);
    }
}
