/*
 * Shows one clickable row per RateChoice and reports a click to the registered listener; binding
 * sets each row's label and a click handler for that choice.
 */
package com.misalia.android.ui.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.misalia.android.R;

class RateAdapter extends RecyclerView.Adapter<FeedbackViewHolder> {

    private final RateChoice[] choices = RateChoice.values();

    /**
     * May be null or replaced at any time; clicks while it is null are dropped.
     */
    private RateListener listener;

    private static int getChoiceTextRes(RateChoice rating) {
        switch (rating) {
            case RATE_AMP: return R.string.rate_app_rate_amp;
            case NO_THANKS: return R.string.rate_app_no_thanks;
            // Neither of the two RateChoice constants reaches this default.
            default: return 0;
        }
    }

    private void onChoiceClicked(RateChoice choice, View view) {
        if (listener != null) {
            listener.onChoiceSelected(choice);
        }
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, int position) {
        final RateChoice rating = choices[position];

        holder.feedbackText.setText(getChoiceTextRes(rating));
        // The lambda captures this position's choice, so each rebind of a recycled row replaces
        // the handler with the new choice.
        holder.itemView.setOnClickListener((view) -> onChoiceClicked(rating, view));
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_grid_item_rating, parent, false);
        return new FeedbackViewHolder(view);
    }

    public void setListener(RateListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count equals the number of RateChoice constants.
        return choices.length;
    }

    public interface RateListener {

        void onChoiceSelected(RateChoice choice);
    }


}
