/*
 * Supplies the rows of a RecyclerView that shows a party's playback queue, one row per
 * PlaybackState. getItemCount, getItemViewType and onBindViewHolder all read one shared item list,
 * and updateItems and moveItem replace or reorder that list and notify the view. Every item maps
 * to the single default view type. onCreateViewHolder therefore inflates one row layout, and
 * onBindViewHolder fills it with cover art from embedded bytes or a URL, three text lines, an
 * optional tinted icon, and controls that differ between the first row and the rest. Clicks go to
 * listener objects that receive the adapter and the clicked item.
 */
package com.misalia.android.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misalia.android.common.view.ArtworkLoader;
import com.misalia.android.music.PlaybackState;
import com.squareup.a.al;

import java.util.Collections;
import java.util.List;

public class PartyQueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, rows after the first hide their more-options button. The value is fixed at
     * construction.
     */
    private final boolean readOnly;
    /**
     * The caller's list is used as is and reordered in place. getItemCount tolerates null, but
     * binding and getItem index into the list directly.
     */
    private List<PlaybackState> items;
    private final int defaultViewType = 0;
    /**
     * Refreshed from the parent on every onCreateViewHolder. onBindViewHolder uses a local context
     * taken from the row instead.
     */
    private Context context;
    private final al picasso;

    public PartyQueueAdapter(al picasso,
                             List<PlaybackState> items,
                             boolean readOnly) {
        this.picasso = picasso;
        this.items = items;
        this.readOnly = readOnly;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder vh = null;

        // Only the default type is inflated, and getItemViewType returns no other type.
        if (viewType == defaultViewType) {
            // attachToRoot is false, so the parent supplies layout params and RecyclerView
            // attaches the view itself.
            View v = inflater.inflate(2130903141, parent, false);
            vh = new PartyQueueAdapter$ViewHolderMusicRow(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        int viewType = getItemViewType(position);
        PlaybackState item = items.get(position);

        // Runs for every bound row, before the view type is checked.
        ArtworkLoader.prefetch(item.getArtwork());

        Context context = holder.itemView.getContext();

        if (viewType == defaultViewType) {
            PartyQueueAdapter$ViewHolderMusicRow vhmr = (PartyQueueAdapter$ViewHolderMusicRow) holder;

            Bitmap cover;
            // Embedded cover bytes take precedence over the URL. They are decoded again on every
            // bind.
            if (item.getCoverBytes() != null) {
                cover = BitmapFactory.decodeByteArray(item.getCoverBytes(), 0, item.getCoverBytes().length);
                vhmr.ivCover.setImageBitmap(cover);
            } else {
                loadCover(item.getCoverUrl(), vhmr.ivCover, 2130837952);
            }


            vhmr.tvMainTitle.setText(item.getTitle());
            vhmr.tvSubtitle.setText(item.getSubtitle());
            vhmr.tvExtraInfo.setText(item.getExtraInfo());

            Drawable extraInfoIcon = null;
            // Zero means the item has no icon. The drawable then stays null, and the call below
            // clears any icon left over from a recycled row.
            if (item.getExtraInfoIcon() != 0) {
                extraInfoIcon = context.getResources().getDrawable(item.getExtraInfoIcon());
            }
            if (extraInfoIcon != null) {
                // SRC_IN keeps the icon's shape and replaces its colors with the given color.
                extraInfoIcon.setColorFilter(context.getResources().getColor(2131492940), PorterDuff.Mode.SRC_IN);
            }
            vhmr.tvExtraInfo.setCompoundDrawablesWithIntrinsicBounds(extraInfoIcon, null, null, null);

            // Both views are hidden on every row of this adapter.
            vhmr.ivCoverPlay.setVisibility(View.GONE);
            vhmr.ivRightArrow.setVisibility(View.GONE);

            // Position 0 shows the animated playing indicator and never shows more options,
            // whatever readOnly is. Other rows hide the indicator and show the options button only
            // when the adapter is not read-only.
            if (position == 0) {
                vhmr.ivPlaying.setVisibility(View.VISIBLE);
                vhmr.ivMoreOptions.setVisibility(View.GONE);

                vhmr.ivPlaying.setBackgroundResource(2130837833);
                // The cast depends on the background resource being an AnimationDrawable. start is
                // called again on every rebind of row 0.
                AnimationDrawable frameAnimation = (AnimationDrawable) vhmr.ivPlaying.getBackground();

                frameAnimation.start();
            } else {
                vhmr.ivPlaying.setVisibility(View.GONE);
                if (readOnly) {
                    vhmr.ivMoreOptions.setVisibility(View.GONE);
                } else {
                    vhmr.ivMoreOptions.setVisibility(View.VISIBLE);
                }
            }

            // A new listener is created on each bind, so a recycled row reports the item now at
            // its position.
            vhmr.itemView.setOnClickListener(new QueueItemClickListener(this, item));

            // Row 0 gets no new options listener, but its options button is GONE, so it cannot be
            // tapped.
            if (position != 0) {
                vhmr.ivMoreOptions.setOnClickListener(new QueueItemOptionsClickListener(this, item));
            }

            // Margins are set in both branches because rows are recycled. Without the reset, a
            // view that was once row 0 would keep its bottom gap at other positions.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) vhmr.llRowContainer.getLayoutParams();
            if (position == 0) {
                layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(2131230900));
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }
    }

    /**
     * Replaces the list reference and redraws all rows at once. No per-item change events are
     * sent.
     */
    public void updateItems(List<PlaybackState> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public PlaybackState getItem(int position) {
        // Returns null at or past the end, for example position 5 with 5 items.
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        PlaybackState item = items.get(position);

        // The switch has only a default case, so every source yields type 0.
        switch (item.getSource()) {
            default:
                return defaultViewType;
        }
    }

    /**
     * Swaps the two entries and reports a single move, which always returns true. Out-of-range
     * positions throw IndexOutOfBoundsException from Collections.swap. The swap and the reported
     * move describe the same change when the positions are adjacent, for example 2 and 3.
     */
    public synchronized boolean moveItem(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        this.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    private void loadCover(String imageUrl,
                           ImageView ivCover,
                           @DrawableRes int placeHolderResource) {
        // An IllegalStateException from any call in the chain is caught, so a failed request does
        // not interrupt binding.
        try {
            // A null or empty URL skips the URL and passes only the placeholder resource on to the
            // view.
            if ((imageUrl == null) || imageUrl.isEmpty()) {
                picasso
                        .a(placeHolderResource)
                        .a(ivCover);
            } else {
                picasso
                        .a(imageUrl)
                        .a(placeHolderResource)
                        .b(placeHolderResource)
                        .a(ivCover);
            }
        } catch (IllegalStateException ise) {
            // Loading errors are ignored.
        }
    }
}
