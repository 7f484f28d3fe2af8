/*
 * Connects the activity's recyclerView field to the recycler_view view in the layout and clears
 * the field again on unbind.
 */
package com.misalia.android.ui.debugevents;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.activity.BaseToolbarActivity_ViewBinding;

public class DebugEventsActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {

    private DebugEventsActivity target;

    public DebugEventsActivity_ViewBinding(DebugEventsActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the view is missing from the layout or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DebugEventsActivity target = this.target;
        // A second unbind throws, because the first one cleared target; the parent bindings are
        // cleared last.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        super.unbind();
    }
}
