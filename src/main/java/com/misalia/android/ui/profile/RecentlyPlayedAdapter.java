/*
 * Shows recently played songs in a RecyclerView, backed by an immutable list that setItems and
 * removeItem replace as a whole. Each bind fills in the titles, cover, service icon and user
 * attribution, and dims rows whose song the user cannot add. isPlayable decides that in order: the
 * availability policy, then allowAll, then the host role, then the song filter. Taps are passed on
 * to the SearchItem.ItemListener by adapter position. Every setter triggers a full rebind. Binding
 * also undoes any swipe offset left by RecentlyPlayedSwipeCallback, because holders are recycled.
 */
package com.misalia.android.ui.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.activity.ExternalSongUrlActivity;
import com.misalia.android.ui.player.search.SearchItem;
import com.misalia.android.ui.view.ImageLoader;
import com.misalia.android.ui.view.ServiceTheme;
import com.misalia.shared.model.Song;
import com.squareup.picasso.RequestCreator;

import app.music.availability.MusicAvailabilityPolicy;
import app.async.ImmutableList;
import app.async.Option;
import app.social.party.ZalreTorControls;
import app.tracking.PanelScreen;

public class RecentlyPlayedAdapter extends RecyclerView.Adapter<RecentlyPlayedAdapter.ViewHolderMusicRow> {
    private ImmutableList<SearchItem> items;
    private SearchItem.ItemListener listener;

    /**
     * sessionManager and optionsMenu are filled in by the injection in the constructor;
     * RecentlyPlayedAdapterInjector assigns these fields directly.
     */
    protected PlayerService sessionManager;
    protected ImageLoader optionsMenu;
    private ZalreTorControls songFilter;
    /**
     * When true, any song the availability policy allows is playable, whatever the role or song
     * filter.
     */
    private boolean allowAll;
    /**
     * The attribution button is disabled on rows attributed to this user.
     */
    private String currentUserId;
    private final MusicAvailabilityPolicy permissionChecker;

    public RecentlyPlayedAdapter(SearchItem.ItemListener listener, MusicAvailabilityPolicy permissionChecker) {
        this.items = ImmutableList.empty();
        this.listener = listener;

        this.permissionChecker = permissionChecker;
        // Must run before any bind, because isPlayable and loadCover use the injected fields.
        AmpApplication.getAppComponent().inject(this);
    }

    /**
     * Example: a song the policy denies returns false even when allowAll is set; an allowed song
     * returns true for the host, and for others when no filter is set.
     */
    private boolean isPlayable(SearchItem item) {
        final Song song = item.getSong();
        if (!permissionChecker.availabilityForSongAny(song).isAllowed()) {
            return false;
        }

        if (allowAll) {
            return true;
        }

        // The host can always add songs.
        if (sessionManager.getRole() == PartyRole2.HOST) {
            return true;
        }

        ZalreTorControls songFilter = this.songFilter;

        return songFilter == null || songFilter.canAddSong(song);
    }

    private void onRowClick(ViewHolderMusicRow holder, View view) {
        // Passes the whole list with the position read at click time, so the position follows
        // later inserts and removals.
        listener.onItemBindView(holder.itemView, items,
                holder.getAdapterPosition(), Option.some(holder.ivMoreOptions));
    }

    private void onMoreOptionsClick(ViewHolderMusicRow holder, View view) {
        if (holder.playable) {
            listener.onItemClick(holder.ivMoreOptions,
                    items, holder.getAdapterPosition());
        } else {
            // A tap on the options icon of a row that is not playable goes through the row's click
            // handler instead.
            holder.itemView.callOnClick();
        }
    }

    private void bindUserAttribution(final SearchItem item,
            final ViewHolderMusicRow holder,
            String currentUserId) {
        if (item.getSourceInfo() != null) {
            holder.imgUserAttribution.bind(item.getSourceInfo().getObjectId(), PanelScreen.RECENTLY_PLAYED);
            holder.imgUserAttribution.setVisibility(View.VISIBLE);

            boolean enabled = true;

            // With no current user id, the attribution stays enabled.
            if (currentUserId != null && currentUserId.equals(item.getSourceInfo()
                    .getObjectId())) {
                enabled = false;
            }

            holder.imgUserAttribution.setEnabled(enabled);
        }
        else {
            holder.imgUserAttribution.setVisibility(View.GONE);
        }

    }

    private void loadCover(final String url, ImageView iv, int placeholder) {
        try {
            // Null or empty URLs load the placeholder resource directly. Otherwise the placeholder
            // shows while loading and again on error.
            if (url == null || url.isEmpty()) {
                RequestCreator resourceDrawable = optionsMenu.loadResource(placeholder);
                resourceDrawable.fit();
                resourceDrawable.centerInside();
                resourceDrawable.into(iv);

            } else {
                RequestCreator urlDrawable = optionsMenu.loadUrl(url);
                urlDrawable.placeholder(placeholder);
                urlDrawable.fit();
                urlDrawable.centerInside();
                urlDrawable.error(placeholder);
                urlDrawable.into(iv);
            }
        } catch (IllegalStateException exc) {
            // Image load failures are ignored
        }
    }

    @Override
    public void onBindViewHolder(ViewHolderMusicRow holder, int position) {
        // position must be below items.size(); items.get is called without a check.
        final SearchItem item = items.get(position);

        holder.tvMainTitle.setText(item.getTitle());
        holder.tvSubtitle.setText(item.getDescription());
        holder.tvExtraInfo.setText(item.getSubtitleText());
        loadCover(item.getSong().coverUrl(), holder.ivCover, R.drawable.placeholder_album);

        holder.imgExternalService.setImageResource(ServiceTheme.forService(item.getServiceType()).getIconRes());
        holder.ivCoverPlay.setVisibility(View.GONE);

        final boolean playable = isPlayable(item);
        // Rows that are not playable are shown at 30% opacity.
        setForegroundAlpha(playable ? 1f : 0.3f, holder);
        holder.playable = playable;

        bindUserAttribution(item, holder, currentUserId);
        Option<Song> song = Option.some(item.getSong());
        // Kept on the holder so its external service button can open this song.
        holder.maybeSong = song.or(Option.some(item.getMusicResult()));
        // Undoes a partial swipe drawn on this recycled holder: hides the background and moves the
        // foreground back to zero.
        holder.background.setVisibility(View.GONE);
        holder.foreground.setTranslationX(0);
    }

    public SearchItem getItem(int position){
        // Returns null when position is at or past the end, for example a stale position after the
        // list has shrunk.
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public RecentlyPlayedAdapter.ViewHolderMusicRow onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recently_played, parent, false);
        final ViewHolderMusicRow holder = new ViewHolderMusicRow(v);

        // Listeners are attached once per holder; the row is looked up at click time with
        // getAdapterPosition.
        holder.itemView.setOnClickListener((view) -> onRowClick(holder, view));
        holder.ivMoreOptions.setOnClickListener((view) -> onMoreOptionsClick(holder, view));

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the playlist's hashCode, so items with equal playlists get the same
        // id.
        return items.get(position).getPlaylist().hashCode();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void removeItem(SearchItem item) {
        // Filters by reference, so only this exact instance is removed and equal but different
        // items stay.
        this.setItems(this.items.filter(x -> x != item));
    }

    public static class ViewHolderMusicRow extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover) public ImageView ivCover;
        @BindView(R.id.iv_cover_play) public ImageView ivCoverPlay;
        @BindView(R.id.tv_main_title) public TextView tvMainTitle;
        @BindView(R.id.tv_subtitle) public TextView tvSubtitle;
        @BindView(R.id.tv_extra_info) public TextView tvExtraInfo;
        @BindView(R.id.img_external_service) public ImageView imgExternalService;
        @BindView(R.id.iv_more_options) public ImageView ivMoreOptions;
        @BindView(R.id.img_user_attribution) public ProfilePictureButton imgUserAttribution;
        @BindView(R.id.foreground) public LinearLayout foreground;
        @BindView(R.id.background) public ViewGroup background;
        public boolean playable;

        /**
         * Starts as none, so the external service button does nothing until the row is bound.
         */
        public Option<Song> maybeSong = Option.none();

        public ViewHolderMusicRow(View v) {
            super(v);
            ButterKnife.bind(this, v);

            imgExternalService.setOnClickListener((view) -> onExternalServiceClick(view));
        }

        private void onExternalServiceClick(View view) {
            // Opens the external song only when maybeSong holds one.
            maybeSong.forEach(ExternalSongUrlActivity::openExternalSong);
        }
    }

    public void setAllowAll(boolean allowAll) {
        this.allowAll = allowAll;
        notifyDataSetChanged();
    }

    public void setSongFilter(ZalreTorControls songFilter) {
        this.songFilter = songFilter;
        notifyDataSetChanged();
    }

    public void setCurrentUserId(String userId) {
        this.currentUserId = userId;
        notifyDataSetChanged();
    }

    public void setItems(ImmutableList<SearchItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private void setForegroundAlpha(float alpha, ViewHolderMusicRow holder) {
        holder.foreground.setAlpha(alpha);
    }
}
