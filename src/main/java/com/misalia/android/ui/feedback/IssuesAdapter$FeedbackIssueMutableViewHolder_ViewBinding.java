/*
 * Connects a custom-issue row holder to its views: the constructor finds the label and the edit
 * field by id in the inflated row and stores them on the holder, and unbind clears both fields and
 * drops the holder.
 */
package com.misalia.android.ui.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.misalia.android.R;

public class IssuesAdapter$FeedbackIssueMutableViewHolder_ViewBinding implements Unbinder {
  private IssuesAdapter.FeedbackIssueMutableViewHolder target;

  public IssuesAdapter$FeedbackIssueMutableViewHolder_ViewBinding(
      IssuesAdapter.FeedbackIssueMutableViewHolder target, View source) {
    this.target = target;

    target.feedbackText = Utils.findRequiredViewAsType(source, R.id.feedback_text, "field 'feedbackText'", TextView.class);
    target.feedbackDetail = Utils.findRequiredViewAsType(source, R.id.feedback_detail, "field 'feedbackDetail'", EditText.class);
  }

  @Override
  public void unbind() {
    IssuesAdapter.FeedbackIssueMutableViewHolder target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackText = null;
    target.feedbackDetail = null;
  }
}
