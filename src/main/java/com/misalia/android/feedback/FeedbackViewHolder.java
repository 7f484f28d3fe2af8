/*
 * Holds one feedback list row and, on construction, binds its feedbackText TextView through
 * ButterKnife.inject, so binders can set text directly.
 */
package com.misalia.android.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;

class FeedbackViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.feedbackText)
    TextView feedbackText;

    public FeedbackViewHolder(View v) {
        super(v);

        ButterKnife.inject(this, v);
    }
}
