/*
 * Lists every Rating value as a clickable row and forwards the tapped rating to the registered
 * listener, with labels mapped for AWESOME and NOT_SO_GOOD.
 */
package com.misalia.android.ui.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.misalia.android.R;

import app.feedback.Rating;

class RatingAdapter extends RecyclerView.Adapter<FeedbackViewHolder> {

    /**
     * Row positions index this array, so the list shows ratings in their declared order.
     */
    private final Rating[] ratings = Rating.values();

    private RatingListener listener;

    private static int getRatingTextRes(Rating rating) {
        switch (rating) {
            case AWESOME: return R.string.feedback_choice_awesome;
            case NOT_SO_GOOD: return R.string.feedback_choice_not_so_good;
            // 0 is returned for any Rating other than the two mapped above.
            default: return 0;
        }
    }

    /**
     * Clicks with no listener set are ignored.
     */
    private void onRatingClicked(Rating rating, View view) {
        if (listener != null) {
            listener.onRatingSelected(rating);
        }
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, int position) {
        final Rating rating = ratings[position];

        holder.feedbackText.setText(getRatingTextRes(rating));
        // Each bind installs a fresh handler capturing this position's rating, so recycled rows
        // report the rating they now show.
        holder.itemView.setOnClickListener((view) -> onRatingClicked(rating, view));
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_grid_item_rating, parent, false);
        return new FeedbackViewHolder(view);
    }

    public void setListener(RatingListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ratings.length;
    }

    public interface RatingListener {

        void onRatingSelected(Rating rating);
    }


}
