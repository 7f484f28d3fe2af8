/*
 * Row holder for an issue the user describes in their own words. The constructor binds the label
 * and the EditText, then gives the EditText a background built by BackgroundFactory from the gray
 * selector color and white.
 */
package com.misalia.android.feedback;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.common.view.BackgroundFactory;

public class IssuesAdapter$FeedbackIssueMutableViewHolder extends RecyclerView.ViewHolder {

    @InjectView(2131558695)
    TextView feedbackText;
    @InjectView(R.id.feedbackDetail)
    EditText feedbackDetail;

    public IssuesAdapter$FeedbackIssueMutableViewHolder(View v) {
        super(v);

        ButterKnife.inject(this, v);

        Resources res = v.getResources();
        // This must follow ButterKnife.inject, since feedbackDetail is null until binding fills
        // it.
        feedbackDetail.setBackground(BackgroundFactory.create(res, res.getColor(R.color.selector_cell_gray), Color.WHITE));
    }
}
