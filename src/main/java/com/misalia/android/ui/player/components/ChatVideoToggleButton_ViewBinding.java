/*
 * Connects ChatVideoToggleButton's bound fields to views inside its inflated layout through
 * ButterKnife, and routes image-button taps to didTap. unbind reverses this once: it clears the
 * fields and the click listener, and a second call throws.
 */
package com.misalia.android.ui.player.components;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;

import me.grantland.widget.AutofitTextView;

public class ChatVideoToggleButton_ViewBinding implements Unbinder {
  private ChatVideoToggleButton target;

  private View toggleButtonView;

  public ChatVideoToggleButton_ViewBinding(final ChatVideoToggleButton target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_toggle_button, "field 'imgToggleButton' and method 'didTap'");
    target.imgToggleButton = Utils.castView(view, R.id.img_toggle_button, "field 'imgToggleButton'", ImageButton.class);
    // Kept so unbind can still remove the click listener after the target's field has been nulled.
    toggleButtonView = view;
    // The debouncing listener ignores further taps until the main thread runs its next posted
    // task, so a quick double tap flips the state only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.didTap();
      }
    });
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", AutofitTextView.class);
  }

  @Override
  public void unbind() {
    ChatVideoToggleButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgToggleButton = null;
    target.txtCount = null;

    toggleButtonView.setOnClickListener(null);
    toggleButtonView = null;
  }
}
