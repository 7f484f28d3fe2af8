/*
 * Turns music results, songs, queue items, recent playlists and result groups into the rows that
 * search lists show, and works out each row's subtitle and identity. The bulk factories call the
 * single-item factories and then attach one shared ItemListener, so every row they return reports
 * to the same listener. Header and subtitle text come from the application's resources through
 * AmpApplication's static context, which must exist before those strings are built.
 */
package com.misalia.android.ui.player.search;

import android.content.res.Resources;
import android.view.View;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.parse.RecentSongObject;
import com.misalia.android.common.parse.UserProfile;
import com.misalia.android.ui.util.TimeFormatter;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicService;
import com.parse.ParseObject;

import app.async.ImmutableList;
import app.async.Option;
import app.music.tabs.ContextTab;
import app.social.party.item.QueueItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Row model for every kind of search list entry. itemType tells the kinds apart, and each factory
 * fills only the fields its kind uses, so the other fields stay null. Equality and hashing go by
 * getKey() alone, or by identity for rows without a key.
 */
public class SearchItem implements Serializable {

    /**
     * The factories here produce only MUSIC, EXPLORE, CATEGORY, LOADING and PLAYALL rows.
     */
    public enum ItemType {
        MUSIC,
        CATEGORY,
        MORE,
        SERVICE,
        CONNECT_MUSIC_SERVICE,
        EMPTY_PLAYLIST,
        LOADING,
        EXPLORE,
        PLAYALL
    }

    private boolean playable;
    private boolean explorable;
    private String id;
    private String title;
    private String description;
    private ItemListener listener;
    /**
     * Profile of the user a recent playlist came from; only fromPlaylists fills it.
     */
    private UserProfile sourceInfo;
    /**
     * Kept apart from song because only a MusicResult carries the play, follower and result counts
     * that buildSubtitle shows.
     */
    private MusicResult musicResult;
    /**
     * Queue entry the row was built from; when present, its key replaces id as the row's identity.
     */
    private QueueItem searchItemSource;

    /**
     * Recent playlist behind the row; when set, buildSubtitle appends how long ago it was created.
     */
    private RecentSongObject playlist;
    private Song song;
    private MusicService.Type serviceType;

    private ItemType itemType;

    private SearchItem() {
    }

    /**
     * Results that can be opened become EXPLORE rows. Because a MusicResult is also a Song, the
     * result fills both musicResult and song. The listener stays unset until a caller sets it.
     */
    public static SearchItem ofMusicResult(MusicResult musicResult) {
        SearchItem item = new SearchItem();
        item.itemType = musicResult.explorable() ? ItemType.EXPLORE : ItemType.MUSIC;
        item.id = musicResult.id();
        item.title = musicResult.title();
        item.description = musicResult.description();
        item.explorable = musicResult.explorable();
        item.playable = musicResult.playable();
        item.serviceType = musicResult.musicServiceType();
        item.musicResult = musicResult;
        item.song = musicResult;
        return item;
    }

    /**
     * Plain song row: the artist name is the description, and the row is always playable and never
     * explorable. musicResult stays null, so the subtitle can show only the duration.
     */
    public static SearchItem ofSong(Song song) {
        SearchItem item = new SearchItem();
        item.itemType = ItemType.MUSIC;
        item.id = song.id();
        item.title = song.title();
        item.description = song.artistName();
        item.explorable = false;
        item.playable = true;
        item.serviceType = song.musicServiceType();
        item.song = song;
        return item;
    }

    /**
     * Header row that holds only the localized group title; with no id its key is null, so it
     * compares by identity.
     */
    public static SearchItem ofCategory(MusicResultGroup musicResultGroup) {
        SearchItem item = new SearchItem();
        item.itemType = ItemType.CATEGORY;
        item.title = getGroupHeader(musicResultGroup);
        return item;
    }

    /**
     * Placeholder row for a service that is still loading; it holds only the service type.
     */
    public static SearchItem ofLoading(MusicService.Type serviceType) {
        SearchItem item = new SearchItem();
        item.itemType = ItemType.LOADING;
        item.serviceType = serviceType;
        return item;
    }

    /**
     * Reuses ofSong and then records the queue item, which switches getKey to the queue item's
     * key, so equality follows the queue entry rather than the song id.
     */
    public static SearchItem ofSearchItemSource(QueueItem searchItemSources) {
        SearchItem item = ofSong(searchItemSources.getSong());
        item.searchItemSource = searchItemSources;
        return item;
    }

    public static SearchItem ofPlayAll() {
        SearchItem item = new SearchItem();
        item.itemType = ItemType.PLAYALL;
        return item;
    }

    /**
     * True only for rows built from a queue item that reports it is playing.
     */
    public boolean isSourceFlagged() {
        return searchItemSource != null && searchItemSource.isPlaying();
    }

    /**
     * Flattens the groups in order. Example: groups of 3 and 2 results with addCategory true give
     * 7 rows (header, 3 results, header, 2 results); with addCategory false they give 5. Null or
     * empty groups give an empty list.
     */
    public static ImmutableList<SearchItem> buildGroupedItems(MusicService.Type serviceType,
                                                              List<MusicResultGroup> musicResultGroups,
                                                              SearchItem.ItemListener itemListener,
                                                              boolean addCategory) {
        List<SearchItem> searchItems = new ArrayList<>();

        if (musicResultGroups != null && !musicResultGroups.isEmpty()) {
            for (MusicResultGroup musicResultGroup : musicResultGroups) {
                if (addCategory) {
                    SearchItem categoryItem = SearchItem.ofCategory(musicResultGroup);
                    categoryItem.setListener(itemListener);
                    // Headers take the caller's service type, while result rows keep the type of
                    // their own MusicResult.
                    categoryItem.serviceType = serviceType;
                    searchItems.add(categoryItem);
                }

                for (SearchItem item : SearchItem.fromResults(musicResultGroup.results(),
                        itemListener)) {
                    searchItems.add(item);
                }
            }
        }

        return new ImmutableList<>(searchItems);
    }


    /**
     * Builds one row per result in input order, each with the given listener; a null list throws
     * NullPointerException at the loop.
     */
    public static ImmutableList<SearchItem> fromResults(List<MusicResult> result,
                                                        SearchItem.ItemListener itemListener) {
        List<SearchItem> searchItems = new ArrayList<>();

        for (MusicResult musicResult : result) {
            SearchItem item = SearchItem.ofMusicResult(musicResult);
            item.setListener(itemListener);
            searchItems.add(item);
        }

        return new ImmutableList<>(searchItems);
    }

    public static ImmutableList<SearchItem> fromSearchItemSources(ImmutableList<QueueItem> searchItemSources,
                                                                  SearchItem.ItemListener itemListener) {
        List<SearchItem> searchItems = new ArrayList<>();

        for (QueueItem searchItem : searchItemSources) {
            SearchItem item = SearchItem.ofSearchItemSource(searchItem);
            item.setListener(itemListener);
            searchItems.add(item);
        }

        return new ImmutableList<>(searchItems);
    }

    /**
     * A RecentSongObject is a MusicResult, so ofMusicResult fills the base fields. The extra
     * assignments add the sharer's profile and the playlist that drives the time-ago subtitle
     * part.
     */
    public static ImmutableList<SearchItem> fromPlaylists(List<RecentSongObject> recentSongObjects,
                                                          ItemListener itemListener) {

        List<SearchItem> searchItems = new ArrayList<>();
        for (RecentSongObject recentSongObject : recentSongObjects) {
            SearchItem item = SearchItem.ofMusicResult(recentSongObject);
            item.setListener(itemListener);
            item.sourceInfo = recentSongObject.getFromUserProfile();
            item.musicResult = recentSongObject;
            item.playlist = recentSongObject;
            searchItems.add(item);
        }
        return new ImmutableList<>(searchItems);
    }

    /**
     * Looks up a string resource named by the tab's header key. getIdentifier returns 0 when no
     * such resource exists, and then the raw key comes back unchanged.
     */
    public static String resolveStringKey(ContextTab contextTab) {
        Resources resources = AmpApplication.getContext().getResources();
        String stringKey = contextTab.headerKey();
        int stringId = resources.getIdentifier(stringKey,
                "string",
                AmpApplication.getContext().getPackageName());
        if (stringId > 0) {
            stringKey = resources.getString(stringId);
        }
        return stringKey;
    }

    /**
     * The resource name is the group id plus "_header". For an id of "albums" it looks up
     * "albums_header" and returns that string's text, or the literal "albums_header" if no such
     * resource exists.
     */
    public static String getGroupHeader(MusicResultGroup musicResultGroup) {
        String id = musicResultGroup.id();

        Resources resources = AmpApplication.getContext().getResources();

        String stringKey = id + "_header";
        int stringId = resources.getIdentifier(stringKey,
                "string",
                AmpApplication.getContext().getPackageName());
        if (stringId > 0) {
            stringKey = resources.getString(stringId);
        }
        return stringKey;
    }

    public String getDescription() {
        return description;
    }

    public boolean isExplorable() {
        return explorable;
    }

    public boolean isPlayable() {
        return playable;
    }

    /**
     * Queue-item rows use the queue item's key; all others use id, which is null for header,
     * loading and play-all rows.
     */
    public String getKey() {
        if (searchItemSource == null) {
            return id;
        }
        return searchItemSource.key();
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Two keyed rows are equal when their keys match, and a row with a null key equals only
     * itself. Because hashCode uses the same key, keyed rows behave consistently in sets and maps.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SearchItem && getKey() != null) {
            SearchItem itemToCompare = (SearchItem) obj;
            return getKey().equals(itemToCompare.getKey());
        }

        return super.equals(obj);
    }

    public UserProfile getSourceInfo() {
        return sourceInfo;
    }

    @Override
    public int hashCode() {
        String key = getKey();
        return key != null ? key.hashCode() : super.hashCode();
    }

    public String getSubtitleText() {
        return buildSubtitle();
    }

    public String getTitle() {
        return title;
    }

    public MusicResult getMusicResult() {
        return musicResult;
    }

    public MusicService.Type getServiceType() {
        return serviceType;
    }

    /**
     * The separator goes only between parts, so an empty list gives "" and a single part comes
     * back alone.
     */
    private String joinWithSeparator(ArrayList<String> subtitleParts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String part : subtitleParts) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Prefers musicResult over song; a row with neither, such as a header, gets an empty subtitle.
     */
    private String buildSubtitle() {
        Song s = musicResult;
        if (s == null) {
            s = song;
        }

        if (s == null) {
            return "";
        }

        ArrayList<String> subtitleParts = new ArrayList<>();

        //add song duration
        int duration = s.duration();
        // Duration is in milliseconds and formatClock takes seconds, so 215000 becomes
        // formatClock(215); explore rows skip the duration.
        if (duration > 0 && itemType != ItemType.EXPLORE) {
            subtitleParts.add(TimeFormatter.formatClock(duration / 1000));
        }
        Resources resources = AmpApplication.getContext().getResources();
        MusicResult result = musicResult;
        if (result != null) {
            // Only the first positive count is shown, checked in the order plays, followers,
            // result total. A result with 0 plays and 12 followers shows just the follower text.
            if (result.timesPlayed() > 0) {
                subtitleParts.add(resources.getQuantityString(R.plurals.playlist_played_x_times,
                        result.timesPlayed(),
                        TimeFormatter.formatCount(resources, result.timesPlayed())));
            } else if (result.followersCount() > 0) {
                subtitleParts.add(resources.getQuantityString(R.plurals.playlist_followers,
                        result.followersCount(),
                        TimeFormatter.formatCount(resources, result.followersCount())));
            } else if (result.totalResults() > 0) {
                subtitleParts.add(resources.getQuantityString(R.plurals.playlist_songs,
                        result.totalResults(),
                        TimeFormatter.formatCount(resources, result.totalResults())));
            }
        }

        // RecentSongObject is a ParseObject, whose creation time feeds the time-ago part.
        ParseObject pl = playlist;
        if (pl != null) {
            subtitleParts.add(TimeFormatter.formatTimeAgo(resources, pl.getCreatedAt()));
        }

        // Example: a 215000 ms result played 3 times gives formatClock(215) and the played-3-times
        // text joined by " - ".
        return joinWithSeparator(subtitleParts, " - ");
    }

    public ItemListener getListener() {
        return listener;
    }

    public RecentSongObject getPlaylist() {
        return playlist;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public QueueItem getSearchItemSource() {
        return searchItemSource;
    }

    public Song getSong() {
        return song;
    }

    /**
     * Click and bind callbacks receive the whole row list plus the row's position, not a single
     * item.
     */
    public interface ItemListener {
        void onItemClick(View view, ImmutableList<SearchItem> items, int position);

        void onItemBindView(View view,
                            ImmutableList<SearchItem> items,
                            int position,
                            Option<View> touchableView);

        void onMoreRequested();

        void onSearchCleared();
    }
}
