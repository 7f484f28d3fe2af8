/*
 * Gives typed access to the views of the paywall_option_alt layout. inflate builds the layout,
 * optionally adds it to a parent, and hands it to bind. bind looks up six views in order and
 * throws on the first one missing, and five of them become public final fields. It differs from
 * PaywallOptionBinding in the layout it inflates and in finding its container under altContainer.
 */
package com.misalia.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.misalia.ampplayer.R;
import com.misalia.android.ui.view.PaywallCheckbox;

import me.grantland.widget.AutofitTextView;

public final class PaywallOptionAltBinding {
  @NonNull
  public final PaywallCheckbox checkbox;

  @NonNull
  public final AutofitTextView detailText;

  @NonNull
  public final AutofitTextView subtitleText;

  @NonNull
  public final AutofitTextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * The root and container are required by bind but not kept; only the checkbox and the four text
   * views are exposed.
   */
  private PaywallOptionAltBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat container, @NonNull AutofitTextView titleText,
      @NonNull AutofitTextView subtitleText, @NonNull TextView valueText,
      @NonNull AutofitTextView detailText, @NonNull PaywallCheckbox checkbox) {
    this.checkbox = checkbox;
    this.detailText = detailText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @NonNull
  public static PaywallOptionAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added with addView, so parent still supplies layout params
    // while the returned root stays the option layout itself.
    View root = inflater.inflate(R.layout.paywall_option_alt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallOptionAltBinding bind(@NonNull View rootView) {
    // id follows the lookup in progress, so a break leaves it naming the first absent view; a
    // layout missing both valueText and checkbox reports valueText.
    int id;
    missingId: {
      id = R.id.altContainer;
      LinearLayoutCompat container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.optionTitleText;
      AutofitTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.optionSubtitleText;
      AutofitTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.detailText;
      AutofitTextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.checkbox;
      PaywallCheckbox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      return new PaywallOptionAltBinding((FrameLayout) rootView, container, titleText, subtitleText,
          valueText, detailText, checkbox);
    }
    // The root is cast to FrameLayout only on the success path; here the failing ID is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
