/*
 * Binds a checkable issue row: feedbackText and the ratingSelected CheckBox are found by numeric
 * id in the source view and cast to their field types, and reset sets both back to null.
 */
package com.misalia.android.feedback;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class IssuesAdapter$FeedbackIssueViewHolder$$ViewInjector {
  public static void inject(Finder finder, final com.misalia.android.feedback.IssuesAdapter$FeedbackIssueViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558693, "field 'feedbackText'");
    target.feedbackText = (TextView) view;
    view = finder.findRequiredView(source, 2131558694, "field 'ratingSelected'");
    target.ratingSelected = (CheckBox) view;
  }

  public static void reset(com.misalia.android.feedback.IssuesAdapter$FeedbackIssueViewHolder target) {
    target.feedbackText = null;
    target.ratingSelected = null;
  }
}
