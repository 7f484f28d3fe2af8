/*
 * Binds the tv_offset view into the fragment's tvOffset field and clears it on unbind, which
 * throws if called twice.
 */
package com.misalia.android.ui.autosync.solo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class AutoSyncSoloSuccessFragment_ViewBinding implements Unbinder {
  private AutoSyncSoloSuccessFragment target;

  public AutoSyncSoloSuccessFragment_ViewBinding(AutoSyncSoloSuccessFragment target, View source) {
    this.target = target;

    // Binding fails if tv_offset is missing or not a TextView.
    target.tvOffset = Utils.findRequiredViewAsType(source, R.id.tv_offset, "field 'tvOffset'", TextView.class);
  }

  @Override
  public void unbind() {
    AutoSyncSoloSuccessFragment target = this.target;
    // target is nulled first so a repeated unbind throws before touching the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOffset = null;
  }
}
