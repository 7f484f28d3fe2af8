/*
 * Shows music search results in a RecyclerView, turning each PlaybackState into a category header,
 * a result row, a play-all row, a loading spinner or an empty placeholder. getItemViewType maps
 * the item's type to a view type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it and sends clicks to the SearchResultListener. The adapter edits the
 * caller's list in place: it puts a play-all item in front, or after a leading category, and
 * appends results or removes a trailing loading item under the adapter's lock.
 */
package com.misalia.android.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.misalia.android.R;
import com.misalia.android.common.view.MusicServiceStyle;
import com.misalia.android.common.view.ProgressBarStyle;
import com.misalia.android.common.view.text.TextFormatter;
import com.misalia.shared.model.music.MusicSourceType;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are view type codes; getItemViewType returns only 0, 1, 2, 8 and 9, and
     * onCreateViewHolder handles each of them.
     */
    final private int TYPE_CATEGORY = 0;
    final private int TYPE_MUSIC_ROW = 1;
    final private int TYPE_MORE = 2;
    final private int TYPE_UNUSED = 6;
    final private int TYPE_LOADING = 8;
    final private int TYPE_PLAY_ALL = 9;

    private final Picasso imageLoader;
    /**
     * This is the caller's list itself, not a copy, and the adapter inserts and removes items in
     * it directly.
     */
    private List<PlaybackState> items;
    /**
     * Receives row clicks; when it is null, the constructor adds no play-all item.
     */
    final SearchResultListener listener;
    private Context context;

    public SearchResultAdapter(Picasso imageLoader, List<PlaybackState> items, SearchResultListener listener) {
        this.imageLoader = imageLoader;
        this.items = items;
        this.listener = listener;
        // A play-all item is added only when there are results and a listener to handle its click,
        // so an empty list stays empty.
        if (!items.isEmpty() && listener != null) {
            addCategoryItem();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Track rows and the play-all row share one layout but have different view types, so
        // RecyclerView recycles them in separate pools and a play-all holder is never rebound as a
        // track row.
        if (TYPE_MUSIC_ROW == viewType) {
            View v = inflater.inflate(R.layout.list_item_music_row, parent, false);
            holder = new SearchResultAdapter$ViewHolderMusicRow(v);
        } else if (viewType == TYPE_CATEGORY) {
            View v = inflater.inflate(R.layout.list_item_music_category, parent, false);
            holder = new SearchResultAdapter$ViewHolderCategory(v);
        } else if (TYPE_LOADING == viewType) {
            View v = inflater.inflate(R.layout.list_item_progressbar, parent, false);
            holder = new SearchResultAdapter$ProgressViewHolder(v);
        } else if (TYPE_PLAY_ALL == viewType) {
            View view = inflater.inflate(R.layout.list_item_music_row, parent, false);
            holder = new SearchResultAdapter$ViewHolderMusicRow(view);
        } else if (TYPE_MORE == viewType) {
            // MORE items get a bare empty view, and onBindViewHolder leaves it untouched.
            holder = new RecyclerView.ViewHolder(new View(context)) {
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewtype = getItemViewType(position);
        final PlaybackState item = items.get(position);
        // The service style of the item's source supplies the tint colour, icon and button
        // background used in the branches below.
        MusicServiceStyle sourceType = MusicServiceStyle.forSource(item.getSource());
        Context context = holder.itemView.getContext();
        if (TYPE_MUSIC_ROW == viewtype) {
            SearchResultAdapter$ViewHolderMusicRow musicRowHolder = (SearchResultAdapter$ViewHolderMusicRow) holder;
            // Cover bytes carried on the item take precedence over the cover URL, and they are
            // decoded again on every bind.
            if (item.getCoverBytes() != null) {
                Bitmap bm = BitmapFactory.decodeByteArray(item.getCoverBytes(), 0, item.getCoverBytes().length);
                musicRowHolder.ivCover.setImageBitmap(bm);
            } else {
                loadImage(item.getCoverUrl(), musicRowHolder.ivCover, R.drawable.default_cover);
            }
            musicRowHolder.tvMainTitle.setText(item.getTitle());
            musicRowHolder.tvSubtitle.setText(item.getSubtitle());
            musicRowHolder.tvExtraInfo.setText(item.getExtraInfo());

            // Add icon as needed
            Drawable icon = null;
            // An extra-info icon of 0 means none, and the null icon then also clears any drawable
            // left on tvExtraInfo from an earlier binding.
            if (item.getExtraInfoIcon() != 0) {
                icon = context.getResources().getDrawable(item.getExtraInfoIcon());
            }
            if (icon != null) {
                icon.setColorFilter(context.getResources().getColor(R.color.amp_green_hight_contrast), PorterDuff.Mode.SRC_IN);
            }
            musicRowHolder.ivRightArrow.setColorFilter(context.getResources().getColor(sourceType.getColor()), PorterDuff.Mode.SRC_IN);
            musicRowHolder.ivMoreOptions.setColorFilter(context.getResources().getColor(sourceType.getColor()), PorterDuff.Mode.SRC_IN);
            musicRowHolder.tvExtraInfo.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

            // A row that is playable and not browsable shows the play overlay and the more-options
            // icon; a row that is browsable, or not playable, shows only the arrow.
            boolean isPlayableTrack = item.isPlayable() && !item.isBrowsable();
            if (isPlayableTrack) {
                musicRowHolder.ivCoverPlay.setVisibility(View.VISIBLE);
                musicRowHolder.ivRightArrow.setVisibility(View.GONE);
                musicRowHolder.ivMoreOptions.setVisibility(View.VISIBLE);
            } else {
                musicRowHolder.ivCoverPlay.setVisibility(View.GONE);
                musicRowHolder.ivRightArrow.setVisibility(View.VISIBLE);
                musicRowHolder.ivMoreOptions.setVisibility(View.GONE);
            }

            // Listeners are set on every bind because holders are recycled and must call back with
            // the item now shown.
            musicRowHolder.llPlayableContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openPlayableQueue(item);
                }
            });
            musicRowHolder.ivMoreOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.openMoreOptions(item);
                }
            });

        } else if (viewtype == TYPE_CATEGORY) {
            SearchResultAdapter$ViewHolderCategory categoryHolder = (SearchResultAdapter$ViewHolderCategory) holder;
            categoryHolder.ivService.setImageResource(sourceType.getIcon());
            categoryHolder.tvCategory.setText(TextFormatter.format(item.getTitle()));
            categoryHolder.tvMusicCatAllBtn.setVisibility(View.GONE);

            // A recycled category holder is reset to non-clickable, with no foreground and no
            // click listener, and the all button stays hidden.
            categoryHolder.fllCategory.setClickable(false);
            categoryHolder.fllCategory.setForeground(null);
            categoryHolder.itemView.setOnClickListener(null);
            categoryHolder.tvMusicCatAllBtn.setBackgroundResource(sourceType.getButtonBackground());

        } else if (TYPE_LOADING == viewtype) {
            SearchResultAdapter$ProgressViewHolder progressViewHolder = (SearchResultAdapter$ProgressViewHolder) holder;
            progressViewHolder.progressbar.setIndeterminate(true);
            ProgressBarStyle.applyColor(progressViewHolder.progressbar, context.getResources().getColor(sourceType.getColor()));

        } else if (TYPE_PLAY_ALL == viewtype) {
            SearchResultAdapter$ViewHolderMusicRow musicRowHolder = (SearchResultAdapter$ViewHolderMusicRow) holder;
            loadImage(item.getCoverUrl(), musicRowHolder.ivCover, R.drawable.default_cover);
            musicRowHolder.tvMainTitle.setText(context.getString(R.string.play_all_tracks));
            // The subtitle, the extra info and its icon are blanked so only the play-all title
            // shows.
            musicRowHolder.tvSubtitle.setText("");
            musicRowHolder.tvExtraInfo.setText("");
            musicRowHolder.tvExtraInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            musicRowHolder.ivCoverPlay.setVisibility(View.VISIBLE);
            musicRowHolder.ivMoreOptions.setVisibility(View.GONE);
            musicRowHolder.ivRightArrow.setVisibility(View.GONE);

            View.OnClickListener buttonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.playOnJamMusicOnCloud(item, TYPE_PLAY_ALL, 1);
                }
            };

            // Here the whole row takes clicks, while on track rows only the container and the
            // more-options icon react.
            musicRowHolder.itemView.setOnClickListener(buttonListener);
        }
    }

    /**
     * Appends the converted result unless the last item is a LOADING item, in which case the
     * result is not added; on an empty list it is always added. The insert is reported at the new
     * last index: size 3 becomes 4 and index 3 is notified.
     */
    public synchronized void addResult(MusicSourceType result) {
        if (items.isEmpty() || items.get(getItemCount() - 1).getType() != ItemType.LOADING) {
            items.add(PlaybackState.from(result));
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Synchronized together with the addResult method.
     */
    public synchronized void removeLoadingItem() {
        // Removes the last item only when it is LOADING; after removal getItemCount() equals the
        // removed index, so size 5 drops to 4 and position 4 is reported.
        if (!items.isEmpty() && items.get(getItemCount() - 1).getType() == ItemType.LOADING) {
            items.remove(getItemCount() - 1);
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * Puts the play-all item at index 1 when the list opens with a category header, so the header
     * stays first, and at index 0 otherwise. It sends no change notification, so callers must
     * refresh the view themselves, as replaceItems does.
     */
    public void addCategoryItem() {
        if (!items.isEmpty() && items.get(0).getType() == ItemType.CATEGORY) {
            items.add(1, PlaybackState.createPlayAllItem());
        } else {
            items.add(0, PlaybackState.createPlayAllItem());
        }
    }

    public void replaceItems(List<PlaybackState> items) {
        // replace all items
        this.items = items;
        // Unlike the constructor, this adds the play-all item even when the new list is empty, as
        // long as a listener exists.
        if (listener != null) {
            addCategoryItem();
        }
        // The whole list, including its first rows, may have changed, so the view is refreshed in
        // full.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item type not listed here, ordinary results included, falls back to a music row.
        int viewtype = TYPE_MUSIC_ROW;
        PlaybackState item = items.get(position);
        switch(item.getType()) {
            case PLAYALL:
                viewtype = TYPE_PLAY_ALL;
            	break;
            case CATEGORY:
                viewtype = TYPE_CATEGORY;
                break;
            case LOADING:
                viewtype = TYPE_LOADING;
                break;
            case MORE:
                viewtype = TYPE_MORE;
                break;
        }
        return viewtype;
    }

    private void loadImage(String artWorkUrl, ImageView imageView,
            @DrawableRes int placeholderResource) {
        try {
            // A null or empty URL shows the placeholder resource directly instead of loading from
            // a URL.
            if ((artWorkUrl != null) && !artWorkUrl.isEmpty()) {
                imageLoader
                .load(artWorkUrl)
                        .a(placeholderResource)
                        .b(placeholderResource)
                        .into(imageView);
            } else {
                imageLoader
                .load(placeholderResource)
                        .into(imageView);
            }
        } catch (IllegalStateException illegalStateException) {
            // The image is simply not loaded.
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (items == null) ? 0 : items.size();
    }

}
