/*
 * Row holder for a fixed issue with a check box; the constructor binds feedbackText and
 * ratingSelected through ButterKnife.inject, and IssuesAdapter fills and wires them in
 * onBindViewHolder.
 */
package com.misalia.android.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;

public class IssuesAdapter$FeedbackIssueViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.feedbackText)
    TextView feedbackText;
    @InjectView(R.id.ratingSelected)
    CheckBox ratingSelected;

    public IssuesAdapter$FeedbackIssueViewHolder(View v) {
      super(v);

      ButterKnife.inject(this, v);
    }
}
