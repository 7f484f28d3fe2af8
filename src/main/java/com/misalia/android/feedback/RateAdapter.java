/*
 * Lists both RateEnum constants as rows, RATE_AMP at position 0 and NO_THANKS at position 1, each
 * labelled from its own string resource, and passes the tapped constant to the Listener. It uses
 * the same row layout and holder type as ExperienceAdapter.
 */
package com.misalia.android.feedback;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misalia.android.R;

class RateAdapter extends RecyclerView.Adapter<FeedbackViewHolder> {

    /**
     * Two entries from RateEnum.values(), so getItemCount returns 2.
     */
    private final RateEnum[] values;

    Listener listener;

    public interface Listener {

        void onRateClicked(final RateEnum rateEnum);

    }

    public RateAdapter() {
        values = RateEnum.values();
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_feedback, parent, false);
        return new FeedbackViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, int position) {
        final RateEnum rateEnum = values[position];
        holder.feedbackText.setText(getResourceForRateEnum(rateEnum));

        // Replaced on each bind since holders are recycled; the listener is looked up at click
        // time, so with none set the tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRateClicked(rateEnum);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return values.length;
    }

    private static @StringRes int getResourceForRateEnum(final RateEnum rateEnum) {
        @StringRes int str = 0;

        // Both constants RateEnum declares are covered, so str never stays 0 here.
        switch (rateEnum) {
            case RATE_AMP:
                str = R.string.rate_ampme;
                break;
            case NO_THANKS:
                str = R.string.no_thanks;
                break;
        }

        return str;
    }

}
