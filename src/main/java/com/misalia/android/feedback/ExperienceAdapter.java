/*
 * Shows every Experience constant as one RecyclerView row, in the order Experience.values()
 * returns them, and reports the tapped constant to a registered Listener. Each row is a
 * list_item_feedback view held by a FeedbackViewHolder, and its text comes from a string resource
 * chosen per constant.
 */
package com.misalia.android.feedback;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misalia.android.R;
import com.misalia.core.entity.Experience;

class ExperienceAdapter extends RecyclerView.Adapter<FeedbackViewHolder> {

    /**
     * Filled once from Experience.values(), so position i is the i-th declared constant and
     * getItemCount equals the number of constants.
     */
    private final Experience[] values;

    Listener listener;

    public interface Listener {

        void onExperienceClicked(final Experience experience);

    }

    public ExperienceAdapter() {
        values = Experience.values();
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        final View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_feedback, parent, false);
        return new FeedbackViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, int position) {
        final Experience experience = values[position];
        holder.feedbackText.setText(getResourceForExperience(experience));

        // A new click listener is set on each bind because holders are reused for other positions;
        // it captures this position's constant. listener is read at click time, so a setListener
        // call after binding still applies, and a null listener makes the tap do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExperienceClicked(experience);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return values.length;
    }

    private static @StringRes int getResourceForExperience(final Experience experience) {
        // A constant other than AWESOME and NOT_SO_GOOD leaves str at 0.
        @StringRes int str = 0;

        switch (experience) {
            case AWESOME:
                str = R.string.awesome;
                break;
            case NOT_SO_GOOD:
                str = R.string.not_so_good;
                break;
        }

        return str;
    }

}
