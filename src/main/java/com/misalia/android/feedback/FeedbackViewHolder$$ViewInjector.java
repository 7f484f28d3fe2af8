/*
 * Binds the single feedbackText field of a FeedbackViewHolder from a source view by numeric id and
 * casts it to TextView, while reset sets that field back to null.
 */
package com.misalia.android.feedback;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class FeedbackViewHolder$$ViewInjector {
  public static void inject(Finder finder, final com.misalia.android.feedback.FeedbackViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558693, "field 'feedbackText'");
    target.feedbackText = (TextView) view;
  }

  public static void reset(com.misalia.android.feedback.FeedbackViewHolder target) {
    target.feedbackText = null;
  }
}
