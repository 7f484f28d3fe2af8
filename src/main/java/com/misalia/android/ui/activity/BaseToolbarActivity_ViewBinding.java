/*
 * Assigns the required toolbar view to the activity's field and clears it on unbind. A second
 * unbind throws because the activity reference is already null.
 */
package com.misalia.android.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class BaseToolbarActivity_ViewBinding implements Unbinder {
    private BaseToolbarActivity activity;

    public BaseToolbarActivity_ViewBinding(BaseToolbarActivity activity, View view) {
        this.activity = activity;
        activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        BaseToolbarActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        activity.toolbar = null;
    }
}
