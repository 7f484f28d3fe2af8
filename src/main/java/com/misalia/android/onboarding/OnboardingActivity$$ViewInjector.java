/*
 * Wires the onboarding screen to its views: inject looks up the container and invite button in
 * source through the finder, stores them on the target, and attaches click listeners that call the
 * target's inviteClicked and onButtonPressed. reset nulls the stored view fields.
 */
package com.misalia.android.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.misalia.android.R;

public class OnboardingActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final OnboardingActivity target,
      Object source) {
    target.container = (LinearLayout) finder.findRequiredView(source, R.id.container, "field 'container'");
    View views;
    // One lookup serves both the btnInvite field and the invite listener; the description string
    // names both uses.
    views = finder.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'inviteClicked'");
    target.btnInvite = (Button) views;
    views.setOnClickListener(new InviteClickListener(target));
    // The browse button gets only a listener and no field, which is why reset has nothing to clear
    // for it.
    views = finder.findRequiredView(source, R.id.btn_browse, "method 'onButtonPressed'");
    views.setOnClickListener(new ButtonClickListener(target));
  }
  public static void reset(final OnboardingActivity target) {
    target.container = null;
    target.btnInvite = null;
  }

  /**
   * Each listener holds its target activity and simply forwards the click.
   */
  private static class InviteClickListener implements View.OnClickListener {
    private final OnboardingActivity target;

    InviteClickListener(OnboardingActivity target) {
      this.target = target;
    }

    @Override
    public void onClick(final View view) {
      target.inviteClicked();
    }
  }

  private static class ButtonClickListener implements View.OnClickListener {
    private final OnboardingActivity target;

    ButtonClickListener(OnboardingActivity target) {
      this.target = target;
    }

    @Override
    public void onClick(final View view) {
      target.onButtonPressed();
    }
  }
}
