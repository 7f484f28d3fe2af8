/*
 * Shows recently played search items as music rows in a RecyclerView and dims the rows the user
 * may not play or add. Each bind runs the item's song through the availability policy, then
 * through the force flag, the party role and the playback permissions. The result is stored on the
 * holder so the click handlers can act on it. Every setter that changes the list or one of those
 * inputs calls notifyDataSetChanged, so all rows are rebound. Row clicks and more-options clicks
 * go to the menu listener with the whole item list and the holder's adapter position.
 */
package com.misalia.android.ui.profile2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.party.PartyRole2;
import com.misalia.android.party.PlayerService;
import com.misalia.android.ui.activity.ExternalSongUrlActivity;
import com.misalia.android.ui.player.search.SearchItem;
import com.misalia.android.ui.profile.ProfilePictureButton;
import com.misalia.android.ui.view.ImageLoader;
import com.misalia.android.ui.view.ServiceTheme;
import com.misalia.shared.model.Song;
import com.squareup.picasso.RequestCreator;

import app.music.availability.MusicAvailabilityPolicy;
import app.social.party.ZalreTorControls;
import app.tracking.PanelScreen;
import app.async.ImmutableList;
import app.async.Option;

public class RecentlyPlayedAdapter2 extends RecyclerView.Adapter<RecentlyPlayedAdapter2.ViewHolderMusicRow> {
    /**
     * Not assigned in this class; RecentlyPlayedAdapterInjector writes it, and every bind reads
     * the party role from it.
     */
    protected PlayerService partyController;
    protected ImageLoader imageLoader;
    private final MusicAvailabilityPolicy permissionChecker;
    /**
     * Starts empty, so getItemCount is 0 until setItems runs; the list is only ever replaced as a
     * whole, never changed in place.
     */
    private ImmutableList<SearchItem> items;
    /**
     * When true, any song that passes the availability check counts as enabled, whatever the party
     * role or playback permissions.
     */
    private boolean forceAllowed;
    private String currentUserId;
    private SearchItem.ItemListener menuListener;
    private ZalreTorControls playbackPermissions;

    public RecentlyPlayedAdapter2(SearchItem.ItemListener menuListener,
                                  MusicAvailabilityPolicy permissionChecker) {
        this.items = ImmutableList.empty();
        this.menuListener = menuListener;
        this.permissionChecker = permissionChecker;
        AmpApplication.getAppComponent().inject(this);
    }

    /**
     * Availability comes first and cannot be overridden: an unavailable song is disabled even with
     * forceAllowed set or for the host. After that, the force flag or the HOST role enables the
     * row. Otherwise the playback permissions decide, and with none set the row stays enabled.
     */
    private boolean isItemEnabled(SearchItem item) {
        final Song song = item.getSong();

        final boolean isAvailable = permissionChecker.availabilityForSongAny(song).isAllowed();

        if (!isAvailable) {
            return false;
        }

        if (forceAllowed) {
            return true;
        }
        if (partyController.getRole() == PartyRole2.HOST) {
            return true;
        }
        final ZalreTorControls pp = playbackPermissions;
        return (pp == null) || pp.canAddSong(song);
    }

    /**
     * Passes the full list and the position read at click time rather than one captured at bind,
     * so the listener sees the right item after the list changes; the more-options icon goes along
     * as an Option.
     */
    private void onRowClick(ViewHolderMusicRow vh, View view) {
        menuListener.onItemBindView(vh.itemView, items, vh.getAdapterPosition(), Option.some(vh.ivMoreOptions));
    }

    /**
     * A disabled row's more-options tap is redirected to the row's own click listener, so it
     * reaches onRowClick instead of the item menu.
     */
    private void onMoreOptionsClick(ViewHolderMusicRow vh, View view) {
        if (vh.enabled) {
            menuListener.onItemClick(vh.ivMoreOptions, items, vh.getAdapterPosition());
        } else {
            vh.itemView.callOnClick();
        }
    }

    /**
     * Shows the avatar of the user the item came from and disables it when that user is the
     * current one. A null currentUserId never matches, so the avatar stays enabled; items without
     * source info hide it.
     */
    private void bindAttribution(SearchItem item, ViewHolderMusicRow vh, String currentUserId) {
        if (item.getSourceInfo() != null) {
            vh.imgUserAttribution.bind(item.getSourceInfo().getObjectId(), PanelScreen.RECENTLY_PLAYED);
            vh.imgUserAttribution.setVisibility(View.VISIBLE);
            final boolean isCurrentUser = (currentUserId != null) && currentUserId.equals(item.getSourceInfo().getObjectId());
            vh.imgUserAttribution.setEnabled(!isCurrentUser);
        } else {
            vh.imgUserAttribution.setVisibility(View.GONE);
        }
    }

    /**
     * With no URL, or an empty one, the default drawable is loaded directly. With a URL, that
     * drawable serves as the placeholder while loading and as the fallback on error. Both requests
     * fit the image and center it inside the view. An IllegalStateException from the loader is
     * swallowed, leaving the view as it was.
     */
    private void loadCover(String coverUrl, ImageView coverView, @DrawableRes int defaultCoverId) {
        try {
            if ((coverUrl == null) || coverUrl.isEmpty()) {
                final RequestCreator requestCreator = imageLoader.loadResource(defaultCoverId);

                requestCreator.fit();
                requestCreator.centerInside();
                requestCreator.into(coverView);
            } else {
                final RequestCreator requestCreator = imageLoader.loadUrl(coverUrl);
                requestCreator.placeholder(defaultCoverId);
                requestCreator.fit();
                requestCreator.centerInside();
                requestCreator.error(defaultCoverId);
                requestCreator.into(coverView);
            }
        } catch (IllegalStateException e) {
            // Ignored: the cover is left as it is.
        }
    }

    private void setForegroundAlpha(float alpha, ViewHolderMusicRow vh) {
        vh.foreground.setAlpha(alpha);
    }

    /**
     * Positions at or past the end give null instead of throwing, e.g. position 5 in a 5-item
     * list.
     */
    public SearchItem getItem(int position) {
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public void onBindViewHolder(ViewHolderMusicRow holder, int position) {
        final SearchItem item = items.get(position);

        holder.tvMainTitle.setText(item.getTitle());
        holder.tvSubtitle.setText(item.getDescription());
        holder.tvExtraInfo.setText(item.getSubtitleText());
        loadCover(item.getSong().coverUrl(), holder.ivCover, 2131165287);
        holder.imgExternalService.setImageResource(ServiceTheme.forService(item.getServiceType())
                .getIconRes());
        // The play overlay is hidden on every row of this list.
        holder.ivCoverPlay.setVisibility(View.GONE);

        final boolean enabled = isItemEnabled(item);

        // Only the foreground is dimmed, to 0.3 opacity, so the swipe background underneath keeps
        // its full opacity.
        setForegroundAlpha(enabled ? 1f : 0.3f, holder);
        holder.enabled = enabled;

        bindAttribution(item, holder, currentUserId);
        // Keeps the song for the external-service icon's click handler, with the item's music
        // result as the alternative given to or.
        holder.songAction = Option.some(item.getSong()).or(Option.some(item.getMusicResult()));

        // Holders are recycled, so swipe state left by RecentlyPlayedSwipeCallback must be reset
        // here: a visible background and a shifted foreground.
        holder.background.setVisibility(View.GONE);
        holder.foreground.setTranslationX(0f);
    }

    @Override
    public ViewHolderMusicRow onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView =
                LayoutInflater.from(parent.getContext()).inflate(2131493176,
                        parent, false);
        final ViewHolderMusicRow vh = new ViewHolderMusicRow(itemView);

        // Listeners are attached once per holder and read the position at click time, so they stay
        // correct when the holder is rebound to another item.
        vh.itemView.setOnClickListener((v) -> onRowClick(vh, v));
        vh.ivMoreOptions.setOnClickListener((v) -> onMoreOptionsClick(vh, v));

        return vh;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Compares by identity, not equals, so only this exact instance is removed; setItems then
     * rebinds the whole list.
     */
    public void removeItem(SearchItem item) {
        setItems(items.filter((other) -> other != item));
    }

    /**
     * This setter and the two below feed isItemEnabled or bindAttribution, so every row is rebound
     * to apply the change.
     */
    public void setForceAllowed(boolean enabled) {
        forceAllowed = enabled;
        notifyDataSetChanged();
    }

    public void setPlaybackPermissions(ZalreTorControls playbackPermissions) {
        this.playbackPermissions = playbackPermissions;
        notifyDataSetChanged();
    }

    public void setCurrentUserId(String userId) {
        currentUserId = userId;
        notifyDataSetChanged();
    }

    public void setItems(ImmutableList<SearchItem> items) {
        this.items = items;
        refresh();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the hash of the item's playlist; RecyclerView relies on this id only when stable
        // ids are turned on.
        return items.get(position).getPlaylist().hashCode();
    }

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
        @BindView(R.id.imgUserAttribution)
        public ProfilePictureButton imgUserAttribution;
        @BindView(R.id.foreground)
        public LinearLayout foreground;
        @BindView(R.id.background)
        public ViewGroup background;
        /**
         * Result of isItemEnabled from the last bind, read by onMoreOptionsClick.
         */
        public boolean enabled;
        /**
         * Empty until the first bind, so a tap on the external-service icon before then does
         * nothing.
         */
        public Option<Song> songAction = Option.none();

        public ViewHolderMusicRow(View view) {
            super(view);

            // The fields must be bound before the listener below touches imgExternalService.
            ButterKnife.bind(this, view);

            imgExternalService.setOnClickListener(this::onExternalServiceClick);
        }

        private void onExternalServiceClick(final View v) {
            songAction.forEach((song) -> ExternalSongUrlActivity.openExternalSong(song));
        }
    }
}
