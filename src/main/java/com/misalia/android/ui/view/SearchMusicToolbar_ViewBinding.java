/*
 * Fills and clears the child-view fields of a SearchMusicToolbar for ButterKnife. Each view is
 * looked up by id in the given source view and checked against its field type. The constructor
 * does all the binding, and unbind nulls the same eleven fields and may be called only once.
 */
package com.misalia.android.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class SearchMusicToolbar_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the binding as cleared.
     */
    private SearchMusicToolbar target;

    public SearchMusicToolbar_ViewBinding(SearchMusicToolbar target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, and
        // the quoted field name appears in that error.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
        target.ibClear = Utils.findRequiredViewAsType(source, R.id.ib_clear, "field 'ibClear'", ImageButton.class);
        target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
        target.ibSearch = Utils.findRequiredViewAsType(source, R.id.ib_search, "field 'ibSearch'", ImageButton.class);
        target.ivSearchBarImage = Utils.findRequiredViewAsType(source, R.id.iv_search_bar_image, "field 'ivSearchBarImage'", ImageView.class);
        target.ibSearchBarBack = Utils.findRequiredViewAsType(source, R.id.ib_search_bar_back, "field 'ibSearchBarBack'", ImageButton.class);
        target.ibDropdown = Utils.findRequiredViewAsType(source, R.id.ib_dropdown, "field 'ibDropdown'", ImageButton.class);
        target.tvSearchBar = Utils.findRequiredViewAsType(source, R.id.tv_search_bar, "field 'tvSearchBar'", TextView.class);
        target.layoutSearchBar = Utils.findRequiredViewAsType(source, R.id.layout_search_bar, "field 'layoutSearchBar'", ViewGroup.class);
        target.ivCollapse = Utils.findRequiredViewAsType(source, R.id.iv_collapse, "field 'ivCollapse'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchMusicToolbar target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the toolbar holds no child views, so none of its methods that use them may be
        // called.
        target.etSearch = null;
        target.ibBack = null;
        target.ibClear = null;
        target.layoutSearch = null;
        target.ibSearch = null;
        target.ivSearchBarImage = null;
        target.ibSearchBarBack = null;
        target.ibDropdown = null;
        target.tvSearchBar = null;
        target.layoutSearchBar = null;
        target.ivCollapse = null;
    }
}
