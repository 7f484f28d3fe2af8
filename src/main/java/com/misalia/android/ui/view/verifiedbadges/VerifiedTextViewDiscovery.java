package com.misalia.android.ui.view.verifiedbadges;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.ButterKnife;

import com.misalia.android.R;

/**
 * Badge view variant that adds the discover layout as a child when inflateDiscoverBadge is called.
 */
public class VerifiedTextViewDiscovery extends VerifiedTextViewBase {

    public VerifiedTextViewDiscovery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateDiscoverBadge() {
        // With no root the inflated view is returned unattached, so it is bound first and then
        // added as a child.
        final View view = inflate(getContext(), R.layout.verified_badge_layout_discover, null);
        ButterKnife.bind(this, view);

        addView(view);
    }
}
