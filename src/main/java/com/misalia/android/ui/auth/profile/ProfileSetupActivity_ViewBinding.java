/*
 * Adds a debounced click binding from username_edittext to onClickUsernameEditText on top of the
 * base class's bindings. unbind detaches this listener before the base bindings are released, and
 * a second call throws.
 */
package com.misalia.android.ui.auth.profile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class ProfileSetupActivity_ViewBinding extends BaseProfileSetupActivity_ViewBinding {
  private ProfileSetupActivity target;

  private View usernameEditTextView;

  public ProfileSetupActivity_ViewBinding(final ProfileSetupActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the view is absent, and the description string names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.username_edittext, "method 'onClickUsernameEditText'");
    usernameEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickUsernameEditText();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag, so once it is nulled any further unbind throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    usernameEditTextView.setOnClickListener(null);
    usernameEditTextView = null;

    // The base bindings are released only after this class's own listener is cleared.
    super.unbind();
  }
}
