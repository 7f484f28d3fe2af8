/*
 * Looks up the share screen's three required views in the given root and assigns them to the
 * activity's fields. unbind clears the activity reference and those fields.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class BaseShareActivity_ViewBinding implements Unbinder {
    private BaseShareActivity activity;

    public BaseShareActivity_ViewBinding(BaseShareActivity activity, View view) {
        this.activity = activity;
        activity.llActivityShare = Utils.findRequiredViewAsType(view, R.id.llActivityShare, "field 'llActivityShare'", ViewGroup.class);
        activity.llShareDialog = Utils.findRequiredViewAsType(view, R.id.llShareDialog, "field 'llShareDialog'", LinearLayout.class);
        activity.gvShare = Utils.findRequiredViewAsType(view, R.id.gvShare, "field 'gvShare'", GridView.class);
    }

    @Override
    public void unbind() {
        // The first unbind nulls the activity reference, so a second call throws instead of
        // clearing again.
        BaseShareActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.llActivityShare = null;
        activity.llShareDialog = null;
        activity.gvShare = null;
    }
}
