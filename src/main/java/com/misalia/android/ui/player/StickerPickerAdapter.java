/*
 * Shows purchasable stickers in a RecyclerView grid. setStickers replaces the whole list and
 * refreshes every row. onCreateViewHolder inflates a row and shows or hides its price button
 * according to a monetization experiment. onBindViewHolder fills in the price and the image. Each
 * holder remembers its current sticker, so a tap on the row passes that sticker to the listener
 * set by setListener.
 */
package com.misalia.android.ui.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.R;
import com.misalia.android.ui.player.sticker.StickerToSellUiObject;
import com.misalia.ui.buttonwithimage.ButtonWithImage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.async.ImmutableList;
import app.configuration.ExperimentsProvider;

public class StickerPickerAdapter extends RecyclerView.Adapter<StickerPickerAdapter.StickerViewHolder> {

    /**
     * Starts empty and setStickers maps null to empty, so the list is never null and getItemCount
     * needs no check.
     */
    private ImmutableList<StickerToSellUiObject> stickers = ImmutableList.empty();
    private OnStickerClickListener listener;

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutResource = R.layout.item_sticker;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResource, parent, false);
        View buttonPayment = view.findViewById(R.id.btPrice);
        // The flag is read once per inflated row, not on each bind, so recycled rows keep the
        // visibility chosen when they were created.
        if (ExperimentsProvider.getInstance().getExperiments().monetizationEnabled()) {
            buttonPayment.setVisibility(View.VISIBLE);
        } else {
            buttonPayment.setVisibility(View.GONE);
        }
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        StickerToSellUiObject sticker = stickers.get(position);
        holder.btPrice.setText(sticker.getPrice());
        // Stored so a click reports the sticker this recycled holder currently shows.
        holder.sticker = sticker;
        // A non-zero resource id means a bundled image; zero means the thumbnail URL is loaded
        // instead.
        if (sticker.getImageResId() != 0) {
            // Cancels any pending Picasso load into this recycled view, so an earlier URL request
            // can't overwrite the local image when it finishes.
            Picasso.get().cancelRequest(holder.ivSticker);
            holder.ivSticker.setImageResource(sticker.getImageResId());
        } else {
            RequestCreator stickerPlaceholder = Picasso.get().load(sticker.getThumbnailUrl());
            stickerPlaceholder.placeholder(R.drawable.bg_sticker_placeholder);
            // fit waits for the view's measured size and scales to it; centerInside keeps the
            // whole image visible inside those bounds.
            stickerPlaceholder.fit();
            stickerPlaceholder.centerInside();
            stickerPlaceholder.into(holder.ivSticker);
        }
    }

    public void setListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    public void setStickers(ImmutableList<StickerToSellUiObject> stickers) {
        this.stickers = (stickers == null) ? ImmutableList.<StickerToSellUiObject>empty() : stickers;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivSticker)
        ImageView ivSticker;
        @BindView(R.id.btPrice)
        ButtonWithImage btPrice;
        private StickerToSellUiObject sticker;

        StickerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            // Taps are ignored until a listener is set and the holder has been bound at least
            // once.
            if (listener != null && sticker != null) {
                listener.onStickerClicked(sticker);
            }
        }

    }

    interface OnStickerClickListener {

        void onStickerClicked(StickerToSellUiObject pack);
    }

}
