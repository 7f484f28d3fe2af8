/*
 * Row model for music result lists. Static factories turn tracks, music items, social items,
 * categories and playlists into rows tagged with a RowType, and the build helpers map whole lists
 * while giving every row the same listener. equals and hashCode use getKey, which prefers the
 * social item's id and otherwise uses the title. Display text is derived on demand: detail text
 * joins a duration, one count and a playlist date, and the header helpers look up string resources
 * by name, using the raw key when no resource exists.
 */
package com.misalia.android.ui.player.search;

import android.content.res.Resources;
import android.view.View;

import com.misalia.android.AmpApplication;
import com.misalia.android.R;
import com.misalia.android.common.model.CloudResult;
import com.misalia.android.common.model.UserProfile;
import com.misalia.android.ui.format.TextFormatter;
import com.misalia.core.services.music.MusicResultGroupsHelper;
import com.misalia.shared.model.Track;
import com.misalia.shared.model.music.MusicFilter;
import com.misalia.shared.model.music.MusicQuery;
import com.misalia.shared.model.music.MusicService;
import com.misalia.shared.monads.ImmutableList;
import com.misalia.shared.monads.Maybe;
import com.misalia.shared.social.model.SocialItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the factories and build helpers set fields; listener is the only field with a public
 * setter.
 */
public class MusicResultVO implements Serializable {
    private UserProfile metadata;
    private MusicService.Type serviceType;
    private boolean playable;
    private String imageUrl;
    private String subtitle;
    private RowType rowType;
    private boolean explore;
    private CloudResult playlist;
    private String title;
    private MusicResultListener listener;
    private SocialItem socialItem;
    private MusicFilter musicItem;
    private Track track;

    private MusicResultVO() {
    }

    @Override
    public boolean equals(Object that) {
        // Rows that have a key compare by key, so two rows with the same social id are equal, as
        // are two rows with the same title and no social item. Category, play-all and loading rows
        // leave both title and social item null, so they fall back to identity.
        return that instanceof MusicResultVO && getKey() != null
                ? getKey().equals(((MusicResultVO)that).getKey())
                : super.equals(that);
    }

    @Override
    public int hashCode() {
        // Follows the same key rule as equals, so rows that are equal by key hash alike.
        return getKey() != null ? getKey().hashCode() : super.hashCode();
    }

    public String getKey() {
        return socialItem == null ? title : socialItem.getId();
    }

    /**
     * The same object fills both musicItem and track, so a MusicFilter is also used as the row's
     * Track. rowType and explore both come from isExplore.
     */
    public static MusicResultVO fromMusicItem(MusicFilter musicItem) {
        MusicResultVO musicResultVO = new MusicResultVO();

        musicResultVO.rowType = musicItem.isExplore() ? RowType.EXPLORE : RowType.MUSIC;

        musicResultVO.title = musicItem.getTitle();
        musicResultVO.subtitle = musicItem.getSubtitle();
        musicResultVO.imageUrl = musicItem.getThumbnailUrl();
        musicResultVO.explore = musicItem.isExplore();
        musicResultVO.playable = musicItem.isPlayable();
        musicResultVO.serviceType = musicItem.getServiceType();

        musicResultVO.musicItem = musicItem;
        musicResultVO.track = musicItem;

        return musicResultVO;
    }

    /**
     * Plain tracks are always playable and never explore rows. musicItem stays null, so their
     * detail text has no counts.
     */
    public static MusicResultVO fromTrack(Track track) {
        MusicResultVO musicResultVO = new MusicResultVO();

        musicResultVO.rowType = RowType.MUSIC;
        musicResultVO.title = track.getTitle();
        musicResultVO.subtitle = track.getSubtitle();
        musicResultVO.imageUrl = track.getImageUrl();
        musicResultVO.explore = false;
        musicResultVO.playable = true;
        musicResultVO.serviceType = track.getServiceType();

        musicResultVO.track = track;

        return musicResultVO;
    }

    public static MusicResultVO fromSocialItem(SocialItem socialItem) {
        // Built from the wrapped music item, after which the social item is attached; this
        // switches getKey to the social id and lets isHighlighted report its flag.
        MusicResultVO socialVO = MusicResultVO.fromMusicItem(socialItem.getMusicItem());
        socialVO.socialItem = socialItem;
        return socialVO;
    }

    /**
     * Category rows carry only a header text in subtitle. Title stays null, so their key is null.
     */
    public static MusicResultVO fromCategory(MusicQuery category) {
        MusicResultVO musicResultVO = new MusicResultVO();

        musicResultVO.rowType = RowType.CATEGORY;
        musicResultVO.subtitle = getCategoryHeader(category);

        return musicResultVO;
    }

    public static MusicResultVO createPlayAll() {
        MusicResultVO musicResultVO = new MusicResultVO();

        musicResultVO.rowType = RowType.PLAYALL;

        return musicResultVO;
    }

    /**
     * Loading rows carry nothing but the row type and the service type.
     */
    public static MusicResultVO createLoading(MusicService.Type musicServiceType) {
        MusicResultVO resultVO = new MusicResultVO();

        resultVO.rowType = RowType.LOADING;
        resultVO.serviceType = musicServiceType;

        return resultVO;
    }

    public MusicFilter getMusicItem() {
        return musicItem;
    }

    public SocialItem getSocialItem() {
        return socialItem;
    }

    public CloudResult getPlaylist() {
        return playlist;
    }

    public Track getTrack() {
        return track;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public RowType getRowType() {
        return rowType;
    }

    public boolean isHighlighted() {
        return socialItem != null && socialItem.isHighlighted();
    }

    public MusicResultListener getListener() {
        return listener;
    }

    public void setListener(MusicResultListener listener) {
        this.listener = listener;
    }

    /**
     * Flattens the categories into one list in input order: for each category, an optional header
     * row stamped with the given service type, then its item rows. A null or empty list gives an
     * empty result. For example, two categories with 3 and 2 items and the indicator on give 7
     * rows.
     */
    public static ImmutableList<MusicResultVO> buildCategoryResults(
            MusicService.Type serviceType,
            List<MusicQuery> categories,
            MusicResultListener listener,
            boolean addCategoryIndicator) {

        List<MusicResultVO> categoryResults = new ArrayList<MusicResultVO>();

        if (categories != null && !categories.isEmpty()) {
            for (MusicQuery cat : categories) {
                if (addCategoryIndicator) {
                    MusicResultVO categoryResult = MusicResultVO.fromCategory(cat);
                    categoryResult.setListener(listener);
                    categoryResult.serviceType = serviceType;
                    categoryResults.add(categoryResult);
                }

                ImmutableList<MusicResultVO> itemResults = buildMusicItemResults(cat.getItems(), listener);
                for (MusicResultVO itemResult : itemResults) {
                    categoryResults.add(itemResult);
                }
            }
        }

        return new ImmutableList<MusicResultVO>(categoryResults);
    }

    /**
     * musicItems must not be null; each item becomes one row that shares the listener.
     */
    public static ImmutableList<MusicResultVO> buildMusicItemResults(
            List<MusicFilter> musicItems,
            MusicResultListener listener) {

        List<MusicResultVO> musicItemsResult = new ArrayList<MusicResultVO>();

        for (MusicFilter musicItem : musicItems) {
            MusicResultVO musicItemResult = MusicResultVO.fromMusicItem(musicItem);
            musicItemResult.setListener(listener);
            musicItemsResult.add(musicItemResult);
        }

        return new ImmutableList<MusicResultVO>(musicItemsResult);
    }

    public static ImmutableList<MusicResultVO> buildSocialResults(
            ImmutableList<SocialItem> socialItems,
            MusicResultListener listener) {

        List<MusicResultVO> socialItemsResult = new ArrayList<MusicResultVO>();

        for (SocialItem socialItem : socialItems) {
            MusicResultVO socialItemResult = MusicResultVO.fromSocialItem(socialItem);
            socialItemResult.setListener(listener);
            socialItemsResult.add(socialItemResult);
        }

        return new ImmutableList<MusicResultVO>(socialItemsResult);
    }

    public boolean isPlayable() {
        return playable;
    }

    public boolean isExplore() {
        return explore;
    }

    public MusicService.Type getServiceType() {
        return serviceType;
    }

    /**
     * Each CloudResult goes through fromMusicItem, so it is used as a MusicFilter. The same object
     * is then stored as musicItem and as playlist, and its user profile becomes metadata. Setting
     * playlist makes the detail text end with the creation date.
     */
    public static ImmutableList<MusicResultVO> buildPlaylistResults
            (List<CloudResult> playlistItems, MusicResultListener listener) {
        List<MusicResultVO> playlistResults = new ArrayList<MusicResultVO>();

        for (CloudResult playlistItem : playlistItems) {
            MusicResultVO playlistResult = MusicResultVO.fromMusicItem(playlistItem);
            playlistResult.setListener(listener);
            playlistResult.metadata = playlistItem.getUserProfile();
            playlistResult.musicItem = playlistItem;
            playlistResult.playlist = playlistItem;
            playlistResults.add(playlistResult);
        }

        return new ImmutableList<MusicResultVO>(playlistResults);
    }
    public enum RowType {
        MUSIC, CATEGORY, MORE, SERVICE, CONNECT_MUSIC_SERVICE, EMPTY_PLAYLIST, LOADING, EXPLORE, PLAYALL
    }

    public interface MusicResultListener {
        void onRetry();

        void onLoadMore();

        void onItemClick(View view, ImmutableList<MusicResultVO> itemList, int position);

        void onItemAction(View view, ImmutableList<MusicResultVO> itemList, int position, Maybe<View> itemViewMaybe);

    }

    public UserProfile getMetadata() {
        return metadata;
    }

    /**
     * The separator goes only between parts, so one part gives no separator and an empty list
     * gives an empty string.
     */
    private String join(ArrayList<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) sb.append(separator);
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Needs musicItem or track to be set; musicItem is preferred for the duration. A positive
     * duration is divided by 1000 before formatting and is left out on explore rows. For example,
     * a duration of 215000 becomes formatDuration(215).
     */
    private String buildDetailText() {
        Track trackItem = (musicItem != null) ? musicItem :
                (track != null) ? track : null;

        ArrayList<String> detailParts = new ArrayList<String>();
        final int trackLengthSeconds = trackItem.getDuration();
        if (trackLengthSeconds > 0 && rowType != MusicResultVO.RowType.EXPLORE) {
            detailParts.add(TextFormatter.formatDuration(trackLengthSeconds / 1000));
        }

        final Resources resources = AmpApplication.getInstance().getResources();
        MusicFilter musicItem = getMusicItem();
        if (musicItem != null) {
            final int playCount = musicItem.getPlayCount();
            final int followCount = musicItem.getFollowerCount();
            final int numberOfTracks = musicItem.getTrackCount();
            // Only the first positive value among play count, follower count and track count is
            // added. For example, plays 0 and followers 12 give only the follower text.
            if (playCount > 0) {
                detailParts.add(resources.getQuantityString(
                        R.plurals.play_count, playCount, TextFormatter.formatCount(resources, playCount)));
            } else if (followCount > 0) {
                detailParts.add(resources.getQuantityString(
                        R.plurals.follower_count, followCount, TextFormatter.formatCount(resources, followCount)));
            } else if (numberOfTracks > 0) {
                detailParts.add(resources.getQuantityString(
                        R.plurals.playlist_track_count, numberOfTracks, TextFormatter.formatCount(resources, numberOfTracks)));
            }
        }

        // Only rows built by buildPlaylistResults have a playlist, so only they get a date part.
        if (playlist != null) {
            detailParts.add(TextFormatter.formatDate(resources, playlist.getCreatedAt()));
        }

        return join(detailParts, " - ");
    }

    public String getDetailText() {
        return buildDetailText();
    }

    /**
     * Looks up a string resource named after the category plus "_header" at runtime. getIdentifier
     * gives 0 when none exists, and then the key itself is returned; for example, a category named
     * top looks for top_header.
     */
    public static String getCategoryHeader(MusicQuery category) {
        Resources resources = AmpApplication.getInstance().getResources();
        String headerKey = category.getName() + "_header";

        int id = resources.getIdentifier(headerKey, "string",
                AmpApplication.getInstance().getPackageName());

        return id > 0 ? resources.getString(id) : headerKey;
    }

    // Prefers a category-specific header key when such a string resource exists.
    private static String getGroupHeaderKey(MusicResultGroupsHelper.MusicResultGroupID groupID) {
        Resources resources = AmpApplication.getInstance().getResources();
        // Owned groups skip the category lookup and use the name-only key.
        if (groupID.isOwned())
            return groupID.getName() + "_header";
        // For example, category rock and name new try rock_new_header, then fall back to
        // new_header when that resource is missing.
        String fullHeaderName = groupID.getCategory() + "_" + groupID.getName() + "_header";
        int id = resources.getIdentifier(fullHeaderName,
                "string", AmpApplication.getInstance().getPackageName());
        if (id >= 1)
            return fullHeaderName;
        else
            return groupID.getName() + "_header";
    }

    /**
     * Turns the chosen key into text, and returns the key itself when no string resource matches
     * it.
     */
    public static String getGroupHeader(MusicResultGroupsHelper.MusicResultGroupID groupID) {
        Resources resources = AmpApplication.getInstance().getResources();
        String headerKey = getGroupHeaderKey(groupID);
        int id = resources.getIdentifier(headerKey, "string",
                AmpApplication.getInstance().getPackageName());
        return id > 0 ? resources.getString(id) : headerKey;
    }
}
