/*
 * Shows search results in a RecyclerView as category headers, song rows, group rows, a loading
 * spinner and an optional row with shuffle-all and queue-all buttons. The adapter keeps two lists:
 * resultList is the list as given, and items is a mutable copy into which the action row and
 * loading row are inserted. Adapter positions index items, while item callbacks report indices
 * into resultList. getItemViewType maps each item type to a numeric code, which onCreateViewHolder
 * uses to pick a layout and holder and onBindViewHolder uses to pick how to fill it. Availability
 * checks decide whether a music row is drawn enabled or faded, and queueAllActive together with
 * timer holds the short-lived queued state of the queue-all button.
 */
package com.misalia.android.ui.player.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.util.TextFormat;
import com.misalia.android.ui.activity.ExternalSongUrlActivity;
import com.misalia.android.ui.view.ForegroundLinearLayout;
import com.misalia.android.ui.view.ImageLoader;
import com.misalia.android.ui.view.ProgressBarTinter;
import com.misalia.android.ui.view.ServiceTheme;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;
import com.misalia.ui.drawing.DrawableHelper;
import com.squareup.picasso.RequestCreator;

import app.music.availability.AvailabilityResult;
import app.music.availability.MusicAvailabilityPolicy;
import app.async.ImmutableList;
import app.async.Option;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set for about two seconds after a queue-all click; while it is set, further clicks are
     * ignored and the button shows the queued icon and label.
     */
    private boolean queueAllActive = false;


    /**
     * Injected by the application component in the constructor; used here only to look up cover
     * URLs.
     */
    @Inject
    PlayerService playbackManager;

    /**
     * Injected together with playbackManager; loadCover builds its image requests from it.
     */
    @Inject
    ImageLoader imageLoader;

    /**
     * Receives the availability result when the user taps a row that is drawn disabled, whether on
     * the row itself or on its service icon.
     */
    public interface SongClickListener {
        void onSongClick(AvailabilityResult matchResult);
    }

    private ImmutableList<SearchItem> resultList;  // kept to pass the original list to the item listener
    /**
     * Holds the rows that are actually displayed: the items of resultList plus any inserted action
     * row and trailing loading row. Every position-based adapter method reads this list. For
     * example, results [CATEGORY, song] become items [CATEGORY, PLAYALL, song].
     */
    private List<SearchItem> items;
    private final SearchItem.ItemListener actionListener;
    private final SongClickListener clickListener;
    /**
     * Answers the availability checks, per song and per service, that decide the enabled state of
     * rows and whether queue-all is shown.
     */
    private final MusicAvailabilityPolicy serviceRegistry;
    private final MusicService.Type serviceType;
    /**
     * Only group rows use this. When it is true, a group row is enabled only if its service is
     * allowed; when it is false, every group row is enabled.
     */
    private final boolean allowUnavailable;
    /**
     * Timer for the pending queue-all reset. A new one is made on each accepted click, and it is
     * cancelled when the adapter is attached or detached.
     */
    private Timer timer;

    /**
     * Injection runs before any binding, so playbackManager and imageLoader are set by the time
     * rows are drawn. The action row is added only when results are non-empty and an
     * actionListener exists, since both of its buttons call that listener.
     */
    public SearchResultAdapter(ImmutableList<SearchItem> results, SearchItem.ItemListener actionListener, SongClickListener clickListener, MusicAvailabilityPolicy serviceRegistry, MusicService.Type serviceType, boolean allowUnavailable) {
        this.clickListener = clickListener;
        this.serviceRegistry = serviceRegistry;
        this.serviceType = serviceType;
        this.allowUnavailable = allowUnavailable;
        AmpApplication.getAppComponent().inject(this);
        resultList = results;
        items = results.mutableCopy();
        this.actionListener = actionListener;
        if (!results.isEmpty() && actionListener != null) {
            insertActionRow();
        }
    }

    /**
     * Places the PLAYALL row just under a leading category header, or first when the list starts
     * with any other type. For example, [CATEGORY, song] gives [CATEGORY, PLAYALL, song], and
     * [song] gives [PLAYALL, song].
     */
    private synchronized void insertActionRow() {
        if (!items.isEmpty() && items.get(0).getItemType() == SearchItem.ItemType.CATEGORY) {
            items.add(1, SearchItem.ofPlayAll());
        } else {
            items.add(0, SearchItem.ofPlayAll());
        }
    }

    /**
     * Reports the tapped item's index in resultList rather than its adapter position, so the
     * inserted action row does not shift it. An item that is not found in resultList is ignored:
     * with items [CATEGORY, PLAYALL, song], the song at position 2 is reported as index 1.
     */
    private void onMoreClicked(final SearchItem searchItem, View v) {
        SearchItem.ItemListener listener = searchItem.getListener();
        if (listener != null) {
            int position = resultList.indexOf(searchItem);
            if (position >= 0) {
                listener.onItemClick(v, resultList, position);
            }
        }
    }

    /**
     * Uses the same resultList lookup as onMoreClicked, but passes the whole row view and the
     * optional more-options icon, which is present for song rows and absent for group rows.
     */
    private void onItemClicked(final SearchItem searchItem, final ViewHolderMusicRow vh, Option moreOptionButton, View v) {
        SearchItem.ItemListener listener = searchItem.getListener();
        if (listener != null) {
            int position = resultList.indexOf(searchItem);
            if (position >= 0) {
                listener.onItemBindView(vh.itemView, resultList, position, moreOptionButton);
            }
        }
    }

    /**
     * Both tap targets of a disabled row hand the same availability result to clickListener.
     */
    private void onSongClicked(AvailabilityResult match, View v) {
        clickListener.onSongClick(match);
    }

    private void onExternalServiceClicked(AvailabilityResult match, View v) {
        clickListener.onSongClick(match);
    }

    /**
     * Only the action row binds this, and that row exists only when actionListener is non-null.
     */
    private void onShuffleAllClicked(View v) {
        actionListener.onMoreRequested();
    }

    /**
     * Calls onSearchCleared once, switches the button to its queued look at once, and schedules a
     * reset 2000 ms later. Clicks made while queueAllActive is set do nothing, so the callback
     * cannot repeat within that window.
     */
    private void onQueueAllClicked(ViewHolderActionButtonsRow vh, Context ctx, RecyclerView.ViewHolder holder, View v) {

        if (!queueAllActive) {

            actionListener.onSearchCleared();

            queueAllActive = true;

            updateActionButtons(vh, ctx);

            // The timer task runs on the Timer's own thread, so it posts back to the main thread
            // before touching adapter state or sending a RecyclerView notification.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AmpApplication.runOnMainThread(() -> onQueueAllTimeout(holder));
                }

                private void onQueueAllTimeout(RecyclerView.ViewHolder holder) {
                    int position = holder.getAdapterPosition();
                    // The holder may belong to a list that has since changed, so its position is
                    // checked against the current size. queueAllActive is always reset; the row
                    // is only redrawn when that check passes.
                    queueAllActive = false;
                    if (items != null && position >= 0 && position < items.size()) {
                        notifyItemChanged(position);
                    }
                }
            }, 2000);
        }
    }

    /**
     * With a non-empty URL, the default image shows while loading and again on error; with a null
     * or empty URL, the default image is loaded directly. fit and centerInside scale the image to
     * the view's bounds without cropping it.
     */
    private void loadCover(String coverUrl, ImageView iv, int defaultCover) {
        try {
            if (coverUrl != null && !coverUrl.isEmpty()) {
                RequestCreator creator = imageLoader.loadUrl(coverUrl);
                creator.placeholder(defaultCover);
                creator.fit();
                creator.centerInside();
                creator.error(defaultCover);
                creator.into(iv);
            } else {
                RequestCreator creator = imageLoader.loadResource(defaultCover);
                creator.fit();
                creator.centerInside();
                creator.into(iv);
            }
        } catch (IllegalStateException ignored) {
            // loading failures are ignored; the cover stays empty
        }
    }

    /**
     * Called with 1 for enabled rows and 0.3 for disabled rows in onBindViewHolder.
     */
    private void setRowAlpha(float alpha, ViewHolderMusicRow vh) {
        vh.foreground.setAlpha(alpha);
    }

    /**
     * Picks the queue-all icon and label from queueAllActive. It runs on every bind and also right
     * after a click, so the change shows without waiting for a rebind.
     */
    private void updateActionButtons(ViewHolderActionButtonsRow vh, Context ctx) {
        if (queueAllActive) {
            vh.ivQueueAll.setImageDrawable(DrawableHelper.tinted(2131034442, 2131165646, ctx));
            vh.tvQueueAll.setText(R.string.queue_all_queued);
        } else {
            vh.ivQueueAll.setImageDrawable(DrawableHelper.tinted(2131034442, 2131165645, ctx));
            vh.tvQueueAll.setText(R.string.queue_all);
        }
    }

    /**
     * Cancels any pending reset and clears the queued state, so an adapter that is attached again
     * starts with the normal queue-all button.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (timer != null) {
            timer.cancel();
            queueAllActive = false;
        }
    }

    /**
     * Cancels the pending reset so its task does not run while detached; queueAllActive is cleared
     * here directly instead.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (timer != null) {
            timer.cancel();
            queueAllActive = false;
        }
    }

    /**
     * Appends a loading row only if the last row is not already one, so repeated calls leave a
     * single spinner. The row carries the service type, which picks the spinner tint when it is
     * bound.
     */
    public synchronized void showLoading(MusicService.Type musicServiceType) {
        if (items.isEmpty() || items.get(getItemCount() - 1).getItemType() != SearchItem.ItemType.LOADING) {
            items.add(SearchItem.ofLoading(musicServiceType));
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Removes the loading row only when it is the last row. The removed position equals the new
     * item count: with 5 rows, index 4 is removed and getItemCount() then returns 4.
     */
    public synchronized void hideLoading() {
        if (!items.isEmpty() && items.get(getItemCount() - 1).getItemType() == SearchItem.ItemType.LOADING) {
            items.remove(getItemCount() - 1);
            notifyItemRemoved(getItemCount());
        }
    }

    /**
     * Replaces both lists and re-inserts the action row whenever actionListener is set. The
     * queue-all state is left as it is, and notifyDataSetChanged rebinds every row.
     */
    public synchronized void setResults(ImmutableList<SearchItem> results) {
        resultList = results;
        items = results.mutableCopy();
        if (actionListener != null) {
            insertActionRow();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reads items into a local once, so the null check and the size come from the same list.
        List<SearchItem> items = this.items;
        return items == null ? 0 : items.size();
    }

    /**
     * These codes are shared with onCreateViewHolder and onBindViewHolder: 0 category, 1 song
     * (also the default for any type not listed), 2 more, 8 loading, 9 action row and 10 explore
     * group row.
     */
    @Override
    public int getItemViewType(int position) {
        SearchItem item = items.get(position);
        switch (item.getItemType()) {
            case CATEGORY:
                return 0;
            case MORE:
                return 2;
            case PLAYALL:
                return 9;
            case LOADING:
                return 8;
            case EXPLORE:
                return 10;
            default:
                return 1;
        }

    }

    /**
     * Song and group rows share a common setup, then differ in the subtitle, more-options and
     * arrow parts, and end up either enabled (alpha 1 and the item listener) or disabled (alpha
     * 0.3 and clickListener).
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        final SearchItem searchItem = items.get(position);
        ServiceTheme serviceTheme = ServiceTheme.forService(searchItem.getServiceType());
        Context ctx = holder.itemView.getContext();
        if (1 == viewType || 10 == viewType) { // song or group row
            final ViewHolderMusicRow vh = (ViewHolderMusicRow) holder;
            vh.imgExternalService.setImageResource(serviceTheme.getIconRes());
            vh.foreground.setBackgroundColor(ctx.getResources().getColor(2131034441));
            vh.tvMainTitle.setTextColor(ctx.getResources().getColor(2131034442));
            vh.tvMainTitle.setText(searchItem.getTitle());
            vh.tvExtraInfo.setTextColor(ctx.getResources().getColor(2131034442));
            vh.tvExtraInfo.setText(searchItem.getSubtitleText());

            // The cover is cleared first, so a recycled holder does not keep showing the previous
            // row's image while the new one loads.
            vh.ivCover.setImageDrawable(null);
            String coverUrl = playbackManager.getLibrary().getCoverUrl(searchItem.getSong());
            loadCover(coverUrl, vh.ivCover, 2131165287);

            // match covers the song on any service and decides song rows; serviceAllowed covers
            // the item's own service and decides group rows through canPlay.
            AvailabilityResult match = serviceRegistry.availabilityForSongAny(searchItem.getSong());
            boolean matches = match.isAllowed();
            boolean serviceAllowed = serviceRegistry.availabilityForService(searchItem.getServiceType()).isAllowed();
            // For example, serviceAllowed false with allowUnavailable true gives canPlay false and
            // a faded group row. With allowUnavailable false, canPlay is true whatever the
            // service.
            boolean canPlay = serviceAllowed || !allowUnavailable;

            Option moreOptionsButton;

            if (1 == viewType) {
                ViewHolderMusicSongRow vhs = (ViewHolderMusicSongRow) holder;
                vhs.tvSubtitle.setTextColor(ctx.getResources().getColor(2131034442));
                vhs.tvSubtitle.setText(searchItem.getDescription());
                // For a song that no service allows, the more-options icon gets no listener.
                // Setting it to null also drops a listener left over from an earlier bind of a
                // recycled holder.
                if (matches) {
                    vhs.ivMoreOptions.setOnClickListener(v -> onMoreClicked(searchItem, v));
                } else {
                    vhs.ivMoreOptions.setOnClickListener(null);
                }
                moreOptionsButton = Option.some(vhs.ivMoreOptions);
            } else {
                ViewHolderMusicGroupRow vhg = (ViewHolderMusicGroupRow) holder;
                Drawable arrow = DrawableHelper.tinted(2131034442, 2131165556, ctx);
                vhg.ivRightArrow.setImageDrawable(arrow);
                moreOptionsButton = Option.none();
            }

            // Each branch sets both click listeners, so a recycled holder never keeps the other
            // state's handlers.
            if ((matches && 1 == viewType) || (canPlay && 10 == viewType)) {
                setRowAlpha(1f, vh);
                vh.foreground.setOnClickListener(v -> onItemClicked(searchItem, vh, moreOptionsButton, v));
                vh.imgExternalService.setOnClickListener(v -> {
                    // The song comes from getSong or, failing that, from getMusicResult; when both
                    // are null the tap does nothing.
                    Song song = searchItem.getSong();
                    if (song == null) {
                        song = searchItem.getMusicResult();
                    }
                    if (song != null) {
                        ExternalSongUrlActivity.openExternalSong(song);
                    }
                });
            } else {
                setRowAlpha(0.3f, vh);
                vh.foreground.setOnClickListener(v -> onSongClicked(match, v));
                vh.imgExternalService.setOnClickListener(v -> onExternalServiceClicked(match, v));
            }

        } else if (viewType == 0) { //category
            ViewHolderCategory vh = (ViewHolderCategory) holder;
            vh.ivService.setImageResource(serviceTheme.getIconRes());
            vh.tvCategory.setText(TextFormat.formatTitle(searchItem.getTitle()));
            // Every category bind hides the all-button and removes the header's click handling and
            // foreground, so headers in this list are never interactive; the button's background
            // is still set from the service theme.
            vh.tvMusicCatAllBtn.setVisibility(View.GONE);
            vh.fllCategory.setClickable(false);
            vh.fllCategory.setForeground(null);
            vh.itemView.setOnClickListener(null);
            int categoryBackground = serviceTheme.getHighlightRes();
            vh.tvMusicCatAllBtn.setBackgroundResource(categoryBackground);
        } else if (8 == viewType) { //progress
            ProgressViewHolder vh = (ProgressViewHolder) holder;
            vh.progressbar.setIndeterminate(true);
            // The tint follows the loading row's service theme and replaces the default tint
            // applied when the holder was created.
            ProgressBarTinter.tint(vh.progressbar, ctx.getResources().getColor(serviceTheme.getProgressRes()));
        } else if (9 == viewType) {
            ViewHolderActionButtonsRow vh = (ViewHolderActionButtonsRow) holder;
            vh.llShuffleAll.setOnClickListener(v -> onShuffleAllClicked(v));
            // Queue-all depends on the adapter's own serviceType, not on any row's service; when
            // the button is hidden its listener is cleared as well.
            if (serviceRegistry.availabilityForService(serviceType).isAllowed()) {
                vh.llQueueAll.setVisibility(View.VISIBLE);
                // holder is captured so that the timer task can read its adapter position when the
                // reset fires.
                vh.llQueueAll.setOnClickListener(v -> onQueueAllClicked(vh, ctx, holder, v));
            } else {
                vh.llQueueAll.setVisibility(View.GONE);
                vh.llQueueAll.setOnClickListener(null);
            }
            updateActionButtons(vh, ctx);
            vh.ivShuffleAll.setImageDrawable(DrawableHelper.tinted(2131034442, 2131165547, ctx));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context ctx = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(ctx);
        RecyclerView.ViewHolder holder = null;
        if (1 == viewType) {
            View rootView = inflater.inflate(2131493085, parent, false);
            ViewHolderMusicSongRow vh = new ViewHolderMusicSongRow(rootView);
            // The more-options icon is tinted once at creation, not on every bind, because its
            // image does not depend on the item.
            Drawable optionsDrawable = DrawableHelper.tinted(2131034442, 2131165447, ctx);
            vh.ivMoreOptions.setImageDrawable(optionsDrawable);
            holder = vh;
        } else if (10 == viewType) {
            View rootView = inflater.inflate(2131493083, parent, false);
            ViewHolderMusicGroupRow vhg = new ViewHolderMusicGroupRow(rootView);
            holder = vhg;
        } else if (viewType == 0) {
            View rootView = inflater.inflate(2131493082, parent, false);
            ViewHolderCategory vh = new ViewHolderCategory(rootView);
            holder = vh;
        } else if (8 == viewType) {
            View rootView = inflater.inflate(2131493084, parent, false);
            ProgressViewHolder vh = new ProgressViewHolder(rootView);
            holder = vh;
        } else if (9 == viewType) {
            View rootView = inflater.inflate(2131493086, parent, false);
            ViewHolderActionButtonsRow vh = new ViewHolderActionButtonsRow(rootView);
            holder = vh;
        }
        return holder;
    }

    /**
     * Base holder for song and group rows. ButterKnife.bind looks up the binding for the runtime
     * class, so this single call also fills the fields of the subclasses.
     */
    public static class ViewHolderMusicRow extends RecyclerView.ViewHolder {

        @BindView(R.id.ivCover)
        public ImageView ivCover;

        @BindView(R.id.tvMainTitle)
        public TextView tvMainTitle;

        @BindView(R.id.tvExtraInfo)
        public TextView tvExtraInfo;

        @BindView(R.id.imgExternalService)
        public ImageView imgExternalService;

        @BindView(R.id.foreground)
        public LinearLayout foreground;

        public ViewHolderMusicRow(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public static class ViewHolderMusicSongRow extends ViewHolderMusicRow {

        @BindView(R.id.tvSubtitle)
        public TextView tvSubtitle;

        @BindView(R.id.ivMoreOptions)
        public ImageView ivMoreOptions;

        @BindView(R.id.ivCoverPlay)
        public ImageView ivCoverPlay;

        /**
         * No bind call is needed here, because the superclass constructor has already bound this
         * subclass's fields.
         */
        public ViewHolderMusicSongRow(View v) {
            super(v);
        }
    }

    public static class ViewHolderMusicGroupRow extends ViewHolderMusicRow {

        @BindView(R.id.ivRightArrow)
        public ImageView ivRightArrow;

        public ViewHolderMusicGroupRow(View v) {
            super(v);
        }
    }

    public static class ViewHolderCategory extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCategory)
        public TextView tvCategory;

        @BindView(R.id.fllCategory)
        public ForegroundLinearLayout fllCategory;

        @BindView(R.id.ivService)
        public ImageView ivService;

        @BindView(R.id.tvMusicCatAllBtn)
        public TextView tvMusicCatAllBtn;

        public ViewHolderCategory(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public static class ViewHolderActionButtonsRow extends RecyclerView.ViewHolder {

        @BindView(R.id.llContainer)
        public LinearLayout llContainer;

        @BindView(R.id.llShuffleAll)
        public LinearLayout llShuffleAll;

        @BindView(R.id.llQueueAll)
        public LinearLayout llQueueAll;

        @BindView(R.id.ivQueueAll)
        public ImageView ivQueueAll;

        @BindView(R.id.tvQueueAll)
        public TextView tvQueueAll;

        @BindView(R.id.ivShuffleAll)
        public ImageView ivShuffleAll;

        public ViewHolderActionButtonsRow(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progressbar)
        public ProgressBar progressbar;

        public ProgressViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            ProgressBarTinter.tintDefault(progressbar);
        }
    }

}
