/*
 * Attaches BaseOnboardingActivity's view fields and button handlers to a view tree, and detaches
 * them again. The constructor looks up each required view by id, stores it in the target's field
 * and wires the continue and skip buttons to onSubmitClicked and onSkipClicked. unbind reverses
 * every step and then hands over to the parent binding.
 */
package com.misalia.android.ui.auth.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;
import com.misalia.android.ui.activity.BaseToolbarActivity_ViewBinding;

public class BaseOnboardingActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private BaseOnboardingActivity target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View submitView;

  private View skipView;

  public BaseOnboardingActivity_ViewBinding(BaseOnboardingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails if the view is missing or has the wrong type; the quoted name identifies
    // the field in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressBar'", ProgressBar.class);
    target.submitBtnText = Utils.findRequiredViewAsType(source, R.id.onboarding_btn_text, "field 'submitBtnText'", TextView.class);
    target.textBody = Utils.findRequiredViewAsType(source, R.id.text_body, "field 'textBody'", TextView.class);
    target.onboardingEmoji = Utils.findRequiredViewAsType(source, R.id.onboarding_emoji, "field 'onboardingEmoji'", ImageView.class);
    target.checkMark = Utils.findRequiredViewAsType(source, R.id.check_mark, "field 'checkMark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.onboarding_continue_btn, "method 'onSubmitClicked'");
    submitView = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.onboarding_skip_btn, "method 'onSkipClicked'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BaseOnboardingActivity target = this.target;
    // target is cleared just below, so a second unbind call fails here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.submitBtnText = null;
    target.textBody = null;
    target.onboardingEmoji = null;
    target.checkMark = null;

    submitView.setOnClickListener(null);
    submitView = null;
    skipView.setOnClickListener(null);
    skipView = null;

    // The parent's bindings are released last, after this class's own fields.
    super.unbind();
  }
}
