/*
 * Row holder for feedback lists; ButterKnife.bind fills its single text view when the holder is
 * constructed.
 */
package com.misalia.android.ui.feedback;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.R;

class FeedbackViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_text)
    TextView feedbackText;

    public FeedbackViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
