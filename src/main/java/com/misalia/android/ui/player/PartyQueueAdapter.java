/*
 * Feeds a RecyclerView with the rows of a party queue, held as an immutable list of SearchItem.
 * updateSongs is where the list is replaced. It diffs old against new with DiffUtil, swaps the
 * list in, recomputes the playing index and then dispatches the changes, and moveSong goes through
 * it too. onBindViewHolder uses that playing index to split rows into three kinds: the playing
 * one, earlier ones shown dimmed, and later ones that may offer options when reordering is on.
 * Covers come from the cover URL cache through the injected image loader, and attribution icons
 * come from the party session's participants.
 */
package com.misalia.android.ui.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.ui.activity.ExternalSongUrlActivity;
import com.misalia.android.ui.player.search.SearchItem;
import com.misalia.android.ui.profile.ProfilePictureButton;
import com.misalia.android.ui.view.ImageLoader;
import com.misalia.android.ui.view.ServiceTheme;
import com.squareup.picasso.RequestCreator;

import app.music.availability.MusicAvailabilityPolicy;
import app.tracking.PanelScreen;
import app.async.ImmutableList;
import app.async.Option;
import app.cover.CoverUrlCache;
import app.social.party.PartySession;
import app.social.party.item.PartyParticipant;

import java.util.Collections;

import javax.inject.Inject;

public class PartyQueueAdapter extends RecyclerView.Adapter<PartyQueueAdapter.ViewHolderMusicRow> {

    @Inject
    protected ImageLoader imageLoader;
    private final CoverUrlCache artworkUrls;
    private final PartySession session;
    /**
     * Read only while binding. setReorderable does not refresh rows, so a change shows once rows
     * are bound again, for example after refreshItems.
     */
    private boolean reorderable;
    private final MusicAvailabilityPolicy accessChecker;
    private ImmutableList<SearchItem> songs = ImmutableList.empty();
    /**
     * Index of the playing row. The constructor already replaces -1, and when no item is flagged
     * this equals songs.size(), one past the last row.
     */
    private int playingIndex = -1;
    private boolean paused = false;

    public PartyQueueAdapter(CoverUrlCache artworkUrls, PartySession session, boolean reorderable, MusicAvailabilityPolicy accessChecker) {
        // Injection runs before any binding, since loadCover uses imageLoader. With the list still
        // empty, the updatePlayingIndex call below sets playingIndex to 0.
        AmpApplication.getAppComponent().inject(this);
        this.artworkUrls = artworkUrls;
        this.session = session;
        this.reorderable = reorderable;
        this.accessChecker = accessChecker;
        updatePlayingIndex();
    }

    /**
     * Identity test for DiffUtil: two rows are the same item when their sources have equal keys. A
     * null item or null source always counts as different, so DiffUtil treats such a row as
     * removed and inserted rather than changed.
     */
    private boolean isSameSong(SearchItem left, SearchItem right) {
        return left != null && right != null
                && left.getSearchItemSource() != null
                && right.getSearchItemSource() != null
                && left.getSearchItemSource().key().equals(right.getSearchItemSource().key());
    }

    /**
     * Content test for DiffUtil, comparing the items' own keys. A false result for matching items
     * makes the row rebind.
     */
    private boolean isSameContent(SearchItem left, SearchItem right) {
        if (left == null || right == null) {
            return false;
        }
        return left.getKey().equals(right.getKey());
    }

    /**
     * Scans from the end, so the last flagged item wins. Example: flags at 1 and 3 in a list of 5
     * give 3. No flag at all gives 5, which puts every row before the playing one, so all rows are
     * dimmed and none can be reordered.
     */
    private void updatePlayingIndex() {
        for (int idx = songs.size() - 1; idx >= 0; idx--) {
            SearchItem searchItem = songs.get(idx);
            if (searchItem.isSourceFlagged()) {
                this.playingIndex = idx;
                return;
            }
        }

        this.playingIndex = songs.size();
    }


    /**
     * Uses the holder's index from vh.getAdapterPosition() at click time. The click is dropped unless that index
     * lies within the current list.
     */
    private void openSongOptions(SearchItem result, ViewHolderMusicRow vh, View view) {
        SearchItem.ItemListener listener = result.getListener();
        if (listener != null && vh.getAdapterPosition() >= 0 && vh.getAdapterPosition() < songs.size()) {
            listener.onItemClick(view, songs, vh.getAdapterPosition());
        }
    }

    /**
     * Finds the row again with indexOf at click time, since the list may have been replaced after
     * binding. If the item is gone the click is dropped, and with duplicates the first equal
     * item's index is used.
     */
    private void showSongMenu(SearchItem result, ViewHolderMusicRow vh, View view) {
        int index;
        SearchItem.ItemListener listener = result.getListener();
        if (listener != null && (index = songs.indexOf(result)) >= 0) {
            listener.onItemBindView(vh.itemView, songs, index, Option.some(vh.ivMoreOptions));
        }
    }

    /**
     * Shows the profile button only when the item's source id maps to a session participant with a
     * profile id. Any missing link hides it, which also clears what a recycled holder showed
     * before.
     */
    private void bindUserAttribution(SearchItem result, ViewHolderMusicRow holder) {
        if (result.getSearchItemSource() != null
                && result.getSearchItemSource().getId() != null
                && session != null
                && session.getParticipants() != null) {

            PartyParticipant participant =
                    session.getParticipants().getParticipant(result.getSearchItemSource().getId());

            if (participant != null && participant.getProfileId() != null) {
                holder.imgUserAttribution.bind(participant.getProfileId(), PanelScreen.QUEUE);
                holder.imgUserAttribution.setVisibility(View.VISIBLE);
                return;
            }
        }
        holder.imgUserAttribution.setVisibility(View.GONE);
    }

    /**
     * A null or empty URL loads the placeholder resource itself. Otherwise the URL is loaded with
     * that resource as placeholder while loading and as fallback on error. Both paths fit the
     * image to the view, centred inside.
     */
    private void loadCover(String url, ImageView ivCover, int placeholderRes) {
        try {
            if (url == null || url.isEmpty()) {
                RequestCreator coverImage = imageLoader.loadResource(placeholderRes);
                coverImage.fit();
                coverImage.centerInside();
                coverImage.into(ivCover);
            } else {
                RequestCreator coverImage = imageLoader.loadUrl(url);
                coverImage.placeholder(placeholderRes);
                coverImage.fit();
                coverImage.centerInside();
                coverImage.error(placeholderRes);
                coverImage.into(ivCover);
            }
        } catch (IllegalStateException ignore) {
            // Loading the cover is best-effort
        }
    }

    /**
     * Leaves out ivMoreOptions and the status area, whose alpha and visibility are set separately
     * in onBindViewHolder.
     */
    private void setRowAlpha(float alpha, ViewHolderMusicRow holder) {
        holder.tvMainTitle.setAlpha(alpha);
        holder.tvSubtitle.setAlpha(alpha);
        holder.tvExtraInfo.setAlpha(alpha);
        holder.imgExternalService.setAlpha(alpha);
        holder.ivCover.setAlpha(alpha);
        holder.imgUserAttribution.setAlpha(alpha);
    }


    public int getPlayingIndex() {
        return playingIndex;
    }


    /**
     * Returns null for an index at or past the end instead of throwing.
     */
    public SearchItem getSong(int index) {
        if (index >= songs.size()) {
            return null;
        } else {
            return songs.get(index);
        }
    }


    @Override
    public void onBindViewHolder(final ViewHolderMusicRow holder, int position) {
        final SearchItem result = songs.get(position);
        ServiceTheme theme = ServiceTheme.forService(result.getServiceType());

        // Items whose source reports isPlayable get a fixed drawable instead of a cover lookup.
        if (result.getSearchItemSource().isPlayable()) {
            holder.ivCover.setImageResource(2131165667);
        } else {
            loadCover(artworkUrls.getCoverUrl(result.getSong()), holder.ivCover, 2131165287);
        }

        holder.tvMainTitle.setText(result.getTitle());
        holder.tvSubtitle.setText(result.getDescription());
        holder.tvExtraInfo.setText(result.getSubtitleText());
        holder.ivCoverPlay.setVisibility(View.GONE);

        bindUserAttribution(result, holder);

        // The playing row gets full alpha, no options button and no click listeners. Its status
        // area shows either the paused icon or the running animation, depending on paused.
        if (position == playingIndex) {
            setRowAlpha(1.0f, holder);
            holder.ivMoreOptions.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            holder.ivMoreOptions.setOnClickListener(null);
            holder.flSongStatus.setVisibility(View.VISIBLE);
            holder.ivPaused.setVisibility(paused ? View.VISIBLE : View.GONE);
            holder.laPlaying.setVisibility(paused ? View.GONE : View.VISIBLE);
            if (paused) {
                holder.laPlaying.pauseAnimation();
            } else {
                holder.laPlaying.playAnimation();
            }
        } else {
            // Rows before the playing one, rows whose source reports isPlayable and songs the
            // availability policy does not allow are dimmed to 0.3. Example: with playingIndex 2,
            // row 1 is dimmed, while an allowed row 3 whose source is not isPlayable stays at full
            // alpha.
            boolean isPlayable = accessChecker.availabilityForSongAny(result.getSong()).isAllowed();
            if (position < playingIndex || result.getSearchItemSource().isPlayable() || !isPlayable) {
                setRowAlpha(0.3f, holder);
            } else {
                setRowAlpha(1.0f, holder);
            }
            // Options are active only after the playing row, while reordering is on, for a source
            // not marked isPlayable and an allowed song. Otherwise the button stays visible at 0.2
            // alpha with a click handler that does nothing.
            boolean userCanReorder = position > playingIndex
                    && reorderable
                    && !result.getSearchItemSource().isPlayable()
                    && isPlayable;
            holder.ivMoreOptions.setVisibility(View.VISIBLE);
            holder.ivMoreOptions.setAlpha(userCanReorder ? 1.0f : 0.20f);
            holder.ivMoreOptions.setOnClickListener(userCanReorder ? v -> openSongOptions(result, holder, v) : v -> {});
            // Stops an animation a recycled holder may still run from when it showed the playing
            // row.
            holder.laPlaying.pauseAnimation();
            holder.flSongStatus.setVisibility(View.GONE);

            if (result.getSearchItemSource().isPlayable()) {
                holder.itemView.setOnClickListener(null);
            } else {
                holder.itemView.setOnClickListener(v -> showSongMenu(result, holder, v));
            }
        }

        holder.imgExternalService.setImageResource(theme.getIconRes());
        holder.imgExternalService.setOnClickListener(v -> {
            ExternalSongUrlActivity.openExternalSong(result.getSong());
        });

        // Resets the swipe layers so a reused holder starts with the background hidden and the
        // foreground in place.
        holder.background.setVisibility(View.GONE);
        holder.foreground.setTranslationX(0);
    }

    @Override
    public PartyQueueAdapter.ViewHolderMusicRow onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(2131493085, parent, false);
        return new PartyQueueAdapter.ViewHolderMusicRow(v);
    }

    /**
     * {@link SearchItem} Item View Holder
     */
    public static class ViewHolderMusicRow extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCover)
        public ImageView ivCover;
        @BindView(R.id.ivCoverPlay)
        public ImageView ivCoverPlay;
        @BindView(R.id.tvMainTitle)
        public TextView tvMainTitle;
        @BindView(R.id.tvSubtitle)
        public TextView tvSubtitle;
        @BindView(R.id.tvExtraInfo)
        public TextView tvExtraInfo;
        @BindView(R.id.imgExternalService)
        public ImageView imgExternalService;
        @BindView(R.id.ivMoreOptions)
        public ImageView ivMoreOptions;
        @BindView(R.id.laPlaying)
        public LottieAnimationView laPlaying;
        @BindView(R.id.ivPaused)
        public ImageView ivPaused;
        @BindView(R.id.flSongStatus)
        public FrameLayout flSongStatus;
        @BindView(R.id.foreground)
        public LinearLayout foreground;
        @BindView(R.id.background)
        public ViewGroup background;
        @BindView(R.id.imgUserAttribution)
        public ProfilePictureButton imgUserAttribution;

        public ViewHolderMusicRow(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Swaps the two rows rather than shifting the ones between them, then routes the new list
     * through updateSongs so DiffUtil reports the change. Example: [A, B, C] with from 0 and to 2
     * gives [C, B, A]. Indices outside the list make Collections.swap throw.
     */
    public synchronized boolean moveSong(int from, int to) {
        java.util.List<SearchItem> mutableWrapper = songs.mutableCopy();
        Collections.swap(mutableWrapper, from, to);
        ImmutableList<SearchItem> updatedItems = new ImmutableList<>(mutableWrapper);
        updateSongs(updatedItems);
        return true;
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    public void setReorderable(boolean reorderable) {
        this.reorderable = reorderable;
    }

    /**
     * Holds the adapter's lock like moveSong, which can call this while holding it because the
     * lock is reentrant.
     */
    public synchronized void updateSongs(final ImmutableList<SearchItem> newSongs) {
        final int oldSize = songs.size();
        final int newSize = newSongs.size();
        // The callbacks read the songs field, so the diff must be computed before that field is
        // replaced below. The final true turns on move detection.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldSize;
            }

            @Override
            public int getNewListSize() {
                return newSize;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return isSameSong(songs.get(oldItemPosition), newSongs.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return isSameContent(songs.get(oldItemPosition), newSongs.get(newItemPosition));
            }
        }, true);

        // The new list and playing index are in place before the changes are dispatched, so rows
        // rebound from them see the new state.
        songs = newSongs;
        updatePlayingIndex();
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Rebinds only the playing row, the one row whose look depends on paused.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        notifyItemChanged(playingIndex);
    }


    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }
}
