/*
 * Fills a hotspot card from a LoadableItem: the name is always set, and the loading flag switches
 * between a spinner with a loading message and a play icon with a tap prompt that makes the card
 * clickable.
 */
package com.misalia.android.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.misalia.android.R;
import com.misalia.android.party.hotspot.HotspotInfo;
import com.misalia.android.ui.view.ProgressBarTinter;

public class HotspotCardViewHelper {

    public static void bindHotspotCard(LoadableItem<HotspotInfo> hotspot, ViewHolder holder, HotspotClickListener listener) {
        holder.hotspotName.setText(hotspot.getItem().getName());

        // While loading, the click listener is set to null, so taps are ignored until a later bind
        // with isLoading false attaches it again.
        if (hotspot.isLoading()) {
            holder.hotspotPlayIcon.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.textViewActionDescription.setText(R.string.discover_hotspot_loading);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.hotspotPlayIcon.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.textViewActionDescription.setText(R.string.discover_hotspot_tap_prompt);
            // The listener receives the HotspotInfo from the item bound here.
            holder.itemView.setOnClickListener(v -> listener.onHotspotClicked(hotspot.getItem()));
        }
    }

    public interface HotspotClickListener {
        void onHotspotClicked(HotspotInfo hotspotInfo);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_hotspot_play_icon)
        public ImageView hotspotPlayIcon;

        @InjectView(R.id.tv_hotspot_name)
        public TextView hotspotName;

        @InjectView(R.id.progress_hotspot)
        public ProgressBar progressBar;

        @InjectView(R.id.tv_action_description)
        public TextView textViewActionDescription;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);
            // The white tint is applied once per holder at creation, after injection has set
            // progressBar.
            ProgressBarTinter.tint(progressBar, progressBar.getContext().getResources().getColor(R.color.white));

        }

    }

}
