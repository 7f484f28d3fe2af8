/*
 * Checks that a paywall_checkbox layout contains a view with the checkbox ID and has a FrameLayout
 * root. inflate builds the layout, optionally adds it to the parent, and passes it to bind. bind
 * throws NullPointerException naming the ID when the view is absent. The resulting object stores
 * no views.
 */
package com.misalia.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.ampplayer.R;

public final class PaywallCheckboxBinding {
  private PaywallCheckboxBinding(@NonNull FrameLayout rootView, @NonNull View checkbox) {
  }

  @NonNull
  public static PaywallCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.paywall_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallCheckboxBinding bind(@NonNull View rootView) {
    View checkbox = rootView.findViewById(R.id.checkbox);
    if (checkbox == null) {
      String missingId = rootView.getResources().getResourceName(R.id.checkbox);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new PaywallCheckboxBinding((FrameLayout) rootView, checkbox);
  }
}
