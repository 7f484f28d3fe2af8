/*
 * Connects the legal settings layout to SettingsLegalActivity by attaching a click listener to
 * each of six required buttons. The activity receives no view fields. The buttons are kept only in
 * this binding, so unbind can detach the listeners before the base binding is cleared.
 */
package com.misalia.android.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class SettingsLegalActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  /**
   * Read only by unbind, as the already-cleared marker; the listeners use the constructor
   * parameter instead.
   */
  private SettingsLegalActivity target;

  private View viewCopyright;

  private View viewPrivacy;

  private View viewTerms;

  private View viewUserRights;

  private View viewSecurity;

  private View viewOpenSource;

  public SettingsLegalActivity_ViewBinding(SettingsLegalActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the button is missing from source; the text names the handler that could not be
    // bound.
    view = Utils.findRequiredView(source, R.id.settings_button_copyright, "method 'onCopyrightClicked'");
    viewCopyright = view;
    // The debouncing listener drops a click that arrives before the main thread has finished with
    // an earlier one, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyrightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_privacy, "method 'onPrivacyClicked'");
    viewPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_terms, "method 'onTermsClicked'");
    viewTerms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_user_rights, "method 'onUserRightsClicked'");
    viewUserRights = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserRightsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_security, "method 'onSecurityClicked'");
    viewSecurity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSecurityClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_button_open_source, "method 'onOpenSourceClicked'");
    viewOpenSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenSourceClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // There are no target fields to clear, so the field is checked without a local copy, and a
    // second call throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Detaching the listeners stops clicks made after unbind from reaching the activity, which the
    // listeners still reference.
    viewCopyright.setOnClickListener(null);
    viewCopyright = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewTerms.setOnClickListener(null);
    viewTerms = null;
    viewUserRights.setOnClickListener(null);
    viewUserRights = null;
    viewSecurity.setOnClickListener(null);
    viewSecurity = null;
    viewOpenSource.setOnClickListener(null);
    viewOpenSource = null;

    super.unbind();
  }
}
