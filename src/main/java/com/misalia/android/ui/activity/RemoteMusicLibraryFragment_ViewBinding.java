/*
 * Wires the got-it button in RemoteMusicLibraryFragment's view to onGotItClick through a debounced
 * listener, and keeps the button so unbind can detach it.
 */
package com.misalia.android.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class RemoteMusicLibraryFragment_ViewBinding implements Unbinder {
    private RemoteMusicLibraryFragment target;
    private View gotItView;

    public RemoteMusicLibraryFragment_ViewBinding(final RemoteMusicLibraryFragment target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.btnGotIt, "method 'onGotItClick'");
        gotItView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGotItClick();
            }
        });
    }

    @Override
    public void unbind() {
        // There is no base binding, so unbind only guards against a second call, drops the
        // fragment reference and removes the click listener.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        gotItView.setOnClickListener(null);
        gotItView = null;
    }
}
