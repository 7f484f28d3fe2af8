/*
 * Connects a fixed-issue row holder to its label and checkbox, found by id in the inflated row;
 * unbind nulls both fields and forgets the holder, so the views are no longer held through it.
 */
package com.misalia.android.ui.feedback;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class IssuesAdapter$FeedbackIssueViewHolder_ViewBinding implements Unbinder {
  private IssuesAdapter.FeedbackIssueViewHolder target;

  public IssuesAdapter$FeedbackIssueViewHolder_ViewBinding(
      IssuesAdapter.FeedbackIssueViewHolder target, View source) {
    this.target = target;

    target.feedbackText = Utils.findRequiredViewAsType(source, R.id.feedback_issue_text, "field 'feedbackText'", TextView.class);
    target.ratingSelected = Utils.findRequiredViewAsType(source, R.id.rating_selected, "field 'ratingSelected'", CheckBox.class);
  }

  @Override
  public void unbind() {
    IssuesAdapter.FeedbackIssueViewHolder target = this.target;
    // Calling unbind twice throws here, since target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackText = null;
    target.ratingSelected = null;
  }
}
