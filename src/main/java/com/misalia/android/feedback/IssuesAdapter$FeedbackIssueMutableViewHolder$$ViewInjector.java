/*
 * Binds an issue row that has a free-text field: feedbackText and the feedbackDetail EditText are
 * found by numeric id in the source view and cast, and reset nulls both. A missing id makes
 * findRequiredView fail instead of leaving a field null.
 */
package com.misalia.android.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class IssuesAdapter$FeedbackIssueMutableViewHolder$$ViewInjector {
  public static void inject(Finder finder, final com.misalia.android.feedback.IssuesAdapter$FeedbackIssueMutableViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558695, "field 'feedbackText'");
    target.feedbackText = (TextView) view;
    view = finder.findRequiredView(source, 2131558696, "field 'feedbackDetail'");
    target.feedbackDetail = (EditText) view;
  }

  public static void reset(com.misalia.android.feedback.IssuesAdapter$FeedbackIssueMutableViewHolder target) {
    target.feedbackText = null;
    target.feedbackDetail = null;
  }
}
