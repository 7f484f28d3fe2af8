/*
 * Binds the feedback screen's views from a source object into FeedbackActivity's fields and wires
 * two click handlers, while reset clears the same fields again. inject looks up each view by
 * numeric id through the Finder, casts it to the field's type and stores it. The submit and done
 * views get DebouncingOnClickListener wrappers that call back into the activity. reset nulls the
 * seven view fields but leaves the click listeners on the views.
 */
package com.misalia.android.feedback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

public class FeedbackActivity$$ViewInjector {
  public static void inject(Finder finder, final com.misalia.android.feedback.FeedbackActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent rather than returning null, and the quoted
    // description names the field or method in that failure.
    view = finder.findRequiredView(source, 2131558528, "field 'feedbackRoot'");
    target.feedbackRoot = (View) view;
    view = finder.findRequiredView(source, 2131558529, "field 'tbHeader'");
    target.tbHeader = (Toolbar) view;
    view = finder.findRequiredView(source, 2131558532, "field 'rvRatingChoices'");
    target.rvRatingChoices = (RecyclerView) view;
    view = finder.findRequiredView(source, 2131558530, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    // One lookup serves both the btnSubmit field and the click handler, which is why the
    // description names both.
    view = finder.findRequiredView(source, 2131558533, "field 'btnSubmit' and method 'onSubmitClicked'");
    target.btnSubmit = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onSubmitClicked();
        }
      });
    view = finder.findRequiredView(source, 2131558531, "field 'layoutChoices'");
    target.layoutChoices = (View) view;
    view = finder.findRequiredView(source, 2131558534, "field 'layoutConfirm'");
    target.layoutConfirm = (View) view;
    // This view only receives a listener and no field holds it, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, 2131558535, "method 'onDoneClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onDoneClicked();
        }
      });
  }

  /**
   * Clears only the fields, so the views and their listeners stay as they are.
   */
  public static void reset(com.misalia.android.feedback.FeedbackActivity target) {
    target.feedbackRoot = null;
    target.tbHeader = null;
    target.rvRatingChoices = null;
    target.tvTitle = null;
    target.btnSubmit = null;
    target.layoutChoices = null;
    target.layoutConfirm = null;
  }
}
