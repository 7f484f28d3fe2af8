/*
 * Gives typed references to the views of the main_layout resource so callers avoid repeated
 * lookups. Both inflate overloads end in bind, which looks up fifteen views by ID in a fixed order
 * and fails on the first one absent. Only the root and nine child views reach getRoot or public
 * final fields. An instance never changes after bind builds it.
 */
package com.misalia.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.misalia.ampplayer.R;
import com.misalia.ui.buttonwithimage.ButtonWithImage;
import me.grantland.widget.AutofitTextView;

public final class MainLayoutBinding {
  /**
   * Private and reached through getRoot; bind casts the given root to FrameLayout, so a layout
   * with another root type throws ClassCastException there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonWithImage primaryButton;

  @NonNull
  public final ButtonWithImage secondaryButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AutofitTextView durationText;

  @NonNull
  public final AutofitTextView descriptionText;

  @NonNull
  public final AutofitTextView footerText;

  @NonNull
  public final AutofitTextView subtitleText;

  @NonNull
  public final AutofitTextView titleText;

  @NonNull
  public final AutofitTextView priceText;

  /**
   * Receives all fifteen views but keeps nine; buttonsLayout, headerLayout, imageView,
   * footerLayout, scrollView and toolbar are only required to exist and are then dropped.
   */
  private MainLayoutBinding(@NonNull FrameLayout rootView, @NonNull ButtonWithImage primaryButton,
      @NonNull ButtonWithImage secondaryButton, @NonNull ConstraintLayout buttonsLayout,
      @NonNull LinearLayout headerLayout, @NonNull ImageView imageView,
      @NonNull LinearLayout footerLayout, @NonNull LinearLayout contentLayout,
      @NonNull ScrollView scrollView, @NonNull Toolbar toolbar, @NonNull AutofitTextView titleText,
      @NonNull AutofitTextView subtitleText, @NonNull AutofitTextView priceText,
      @NonNull AutofitTextView durationText, @NonNull AutofitTextView descriptionText,
      @NonNull AutofitTextView footerText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.contentLayout = contentLayout;
    this.durationText = durationText;
    this.descriptionText = descriptionText;
    this.footerText = footerText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.priceText = priceText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately lets parent still generate the root's
    // layout params, while inflate returns the new layout's root rather than the parent, which is
    // what bind has to search.
    View root = inflater.inflate(R.layout.main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainLayoutBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup so that, when a break leaves the labeled block, it still
    // holds the ID of the view that was missing. Checks stop at the first absence, so a layout
    // lacking both toolbar and titleText reports toolbar.
    int id;
    missingId: {
      id = R.id.primaryButton;
      ButtonWithImage primaryButton = rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      ButtonWithImage secondaryButton = rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      ConstraintLayout buttonsLayout = rootView.findViewById(id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.titleText;
      AutofitTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      AutofitTextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.priceText;
      AutofitTextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.durationText;
      AutofitTextView durationText = rootView.findViewById(id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      AutofitTextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.footerText;
      AutofitTextView footerText = rootView.findViewById(id);
      if (footerText == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed.
      return new MainLayoutBinding((FrameLayout) rootView, primaryButton, secondaryButton,
          buttonsLayout, headerLayout, imageView, footerLayout, contentLayout, scrollView, toolbar,
          titleText, subtitleText, priceText, durationText, descriptionText, footerText);
    }
    // Converts the numeric ID to its "package:id/name" resource name so the exception message
    // names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
