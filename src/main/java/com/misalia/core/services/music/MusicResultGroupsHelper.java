/*
 * Builds a fixed table, once at class load, that maps each music service type and category name to
 * the ordered list of result groups to show, each flagged as owned or not. The static block fills
 * one category map per service through addGroupIds, and getGroupIds reads it, substituting
 * "search" or "explore" when no category is given. Any unknown service or category yields an empty
 * list.
 */
package com.misalia.core.services.music;

import com.misalia.shared.model.music.MusicService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MusicResultGroupsHelper {
    /**
     * One result group within a category; the constructor takes the category before the name,
     * unlike the field order.
     */
    public static class MusicResultGroupID implements Serializable {
        private String name;
        private String category;
        private boolean owned;

        public String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }

        public boolean isOwned() {
            return owned;
        }

        public MusicResultGroupID(String category, String name, boolean owned) {
            this.name = name;
            this.category = category;
            this.owned = owned;
        }
    }


    /**
     * Keyed by service type, then by category; each list keeps the order in which its groups were
     * added.
     */
    private static final Map<MusicService.Type, Map<String, ArrayList<MusicResultGroupID>>> groupsByService = new HashMap<>();

    static {
        HashMap<String, ArrayList<MusicResultGroupID>> data = new HashMap<>();

        // Repeated calls on one category append to its list, so SoundCloud "users" holds 8
        // entries: 5 owned, then 3 not owned, with "songs" once in each part.
        addGroupIds("users", data, true, "likedSongs", "likedPlaylists", "playlists", "songs", "followedUsers");
        addGroupIds("users", data, false, "explorePlaylists", "songs", "users");
        addVisibleGroupIds("playlists", data, "songs");
        addVisibleGroupIds("search", data, "songs", "users", "playlists");
        addVisibleGroupIds("explore", data, "explorePlaylists", "songs", "users");

        groupsByService.put(MusicService.Type.SOUNDCLOUD, data);


        data = new HashMap<>();

        // Here the non-owned group is added first, so "explorePlaylists" leads the YouTube "users"
        // list, ahead of the 3 owned groups.
        addGroupIds("users", data, false, "explorePlaylists");
        addGroupIds("users", data, true, "myPlaylists", "subscriptions", "likedVideos");
        addVisibleGroupIds("search", data, "videos", "playlists", "channels");
        addVisibleGroupIds("channels", data, "videos", "playlists");
        addVisibleGroupIds("playlists", data, "videos");

        groupsByService.put(MusicService.Type.YOUTUBE, data);


        data = new HashMap<>();

        addVisibleGroupIds("explore", data, "artists", "albums", "songs", "playlists");
        addVisibleGroupIds("search", data, "artists", "albums", "songs", "playlists");

        groupsByService.put(MusicService.Type.MUSICLIBRARY, data);


        data = new HashMap<>();
        addGroupIds("users", data, true, "myPlaylists", "featuredPlaylists", "newReleases", "savedSongs");
        addVisibleGroupIds("search", data, "songs", "artists", "playlists", "albums");
        addVisibleGroupIds("playlists", data, "songs");

        groupsByService.put(MusicService.Type.SPOTIFY, data);

        data = new HashMap<>();
        addGroupIds("users", data, true, "favouriteTracks");
        addGroupIds("users", data, false, "recommendations", "garbageHome");
        addVisibleGroupIds("search", data, "songs", "artists", "playlists", "albums");

        groupsByService.put(MusicService.Type.DEEZER, data);
    }

    /**
     * The serviceName argument is used as the category key; groups are appended to that category's
     * existing list, or to a new one that is then stored.
     */
    private static void addGroupIds(String serviceName, Map<String, ArrayList<MusicResultGroupID>> data, boolean owned, String... groups) {
        ArrayList<MusicResultGroupID> groupIds = data.get(serviceName);

        if (groupIds == null) {
            groupIds = new ArrayList<>();
        }

        for (String groupName : groups) {
            MusicResultGroupID groupId = new MusicResultGroupID(serviceName, groupName, owned);
            groupIds.add(groupId);
        }

        data.put(serviceName, groupIds);
    }

    /**
     * Visible groups are the ones added with owned set to true.
     */
    private static void addVisibleGroupIds(String serviceName, Map<String, ArrayList<MusicResultGroupID>> data, String... groups) {
        addGroupIds(serviceName, data, true, groups);
    }

    /**
     * For example, a Spotify lookup with an empty category and search false becomes "explore",
     * which Spotify lacks, so an empty list is returned.
     */
    public static ArrayList<MusicResultGroupID> getGroupIds(MusicService.Type musicService, String category, boolean search) {
        if (category == null || category.isEmpty()) {
            if (search) {
                category = "search";
            } else {
                category = "explore";
            }
        }

        ArrayList<MusicResultGroupID> groups = null;
        if (groupsByService.containsKey(musicService)) {
            groups = groupsByService.get(musicService).get(category);
        }

        if (groups == null) {
            return new ArrayList<>();
        }

        // This is the stored list itself, so changes a caller makes to it appear in every later
        // lookup.
        return groups;
    }
}
