/*
 * Butter Knife binding for TabbedSearchResultFragment. The constructor finds the view pager and
 * the tab layout in the given root view and assigns them, failing when either id is missing or of
 * the wrong type. unbind clears both fields.
 */
package com.misalia.android.ui.player.search.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.google.android.material.tabs.TabLayout;

public class TabbedSearchResultFragment_ViewBinding implements Unbinder {
    private TabbedSearchResultFragment target;

    public TabbedSearchResultFragment_ViewBinding(TabbedSearchResultFragment target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'slidingTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        TabbedSearchResultFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.slidingTabLayout = null;
    }
}
