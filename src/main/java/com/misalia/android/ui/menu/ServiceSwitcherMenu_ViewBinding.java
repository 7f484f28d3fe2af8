/*
 * Finds the menu's list and background views by id and fails if either is missing or the list has
 * the wrong type. unbind clears both fields again.
 */
package com.misalia.android.ui.menu;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class ServiceSwitcherMenu_ViewBinding implements Unbinder {
  private ServiceSwitcherMenu target;

  public ServiceSwitcherMenu_ViewBinding(ServiceSwitcherMenu target, View source) {
    this.target = target;

    target.lvServices = Utils.findRequiredViewAsType(source, R.id.lvServices, "field 'lvServices'", ListView.class);
    target.background = Utils.findRequiredView(source, R.id.view_background, "field 'background'");
  }

  @Override
  public void unbind() {
    ServiceSwitcherMenu target = this.target;
    // The target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvServices = null;
    target.background = null;
  }
}
