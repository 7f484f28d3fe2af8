/*
 * Binds LaunchActivity's motto TextView from a root view and clears that reference on unbind; a
 * second unbind throws.
 */
package com.misalia.android.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the layout lacks that id.
    target.tvMoto = Utils.findRequiredViewAsType(source, R.id.tabTempMoto, "field 'tvMoto'", TextView.class);
  }

  @Override
  public void unbind() {
    LaunchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMoto = null;
  }
}
