/*
 * Connects PersonListActivity to its layout. The constructor binds the base toolbar views through
 * super, then looks up the five list, progress and count views by id, each of which must exist and
 * have the stated type; unbind releases them again.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.misalia.android.R;

public class PersonListActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private PersonListActivity target;

    public PersonListActivity_ViewBinding(PersonListActivity target, View source) {
        super(target, source);
        this.target = target;

        target.rvPersonList = Utils.findRequiredViewAsType(source, R.id.rvPersonList, "field 'rvPersonList'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
        target.flCount = Utils.findRequiredViewAsType(source, R.id.flCount, "field 'flCount'", FrameLayout.class);
    }

    /**
     * Clearing target first makes a second unbind throw IllegalStateException instead of running
     * twice; the base views are released last, in super.unbind.
     */
    @Override
    public void unbind() {
        PersonListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPersonList = null;
        target.progress = null;
        target.tvTitle = null;
        target.tvCount = null;
        target.flCount = null;

        super.unbind();
    }
}
