/*
 * Name-with-badge view that inflates view_verified_textview and binds its name and badge views
 * into the base class fields. In the layout editor preview it fills in a sample name with the
 * badge shown.
 */
package com.misalia.android.ui.view.verifiedbadges;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class VerifiedTextView extends VerifiedTextViewBase {
    public VerifiedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContent() {
        final View inflatedView = FrameLayout.inflate(getContext(), R.layout
                .view_verified_textview, null);
        ButterKnife.bind(this, inflatedView);
        addView(inflatedView);

        if(this.isInEditMode()) {
            setText("Justin Bieber");
            setVerified(true);
        }
    }
}
