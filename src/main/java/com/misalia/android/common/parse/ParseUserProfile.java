/*
 * Maps a stored user profile to typed getters and setters and builds the queries that hang off it.
 * getRecentlyPlayed returns one background query, adapted to a Task. getFolloweesPaged and
 * getFollowers return PagedList instances whose fetchPage runs a skip/limit query on
 * "FollowRelation" rows that point at this profile. Each row is then turned into a FollowProfile
 * holding the other profile and the row's creation time. Each page is ordered newest first.
 */
package com.misalia.android.common.parse;

import android.util.Log;

import com.misalia.android.common.async.TaskAdapter;
import com.misalia.core.model.config.ServerEnvironment;
import com.misalia.core.async.Deferred;
import com.misalia.core.async.Task;
import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;

import java.util.ArrayList;
import java.util.List;

/**
 * A ParseObject that represents the ParseUserProfile. It contains extra data such as
 * the profile picture and the display name
 */
@ParseClassName("UserProfile")
public class ParseUserProfile extends ParseObject {
    /**
     * Tag for the error logs written when a follow page fails to load.
     */
    private static String TAG = "ParseUserProfile";

    public String getDeviceName() {
        return getString("deviceName");
    }

    public void setDeviceName(String name) {
        put("deviceName", name);
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public String getDisplayName() {
        // The username is used unless the check below returns true for it, in which case the
        // device name is shown instead; either field can be null if absent.
        String displayName = getUsername();
        if (com.dralanor.coffeeshop.util.b_2.b(getUsername())) {
            displayName = getDeviceName();
        }

        return displayName;
    }

    public ParseFile getProfilePicture() {
        return (ParseFile) get("profilePicture");
    }

    public String getProfilePictureUrl() {
        ParseFile file = (ParseFile) get("profilePicture");
        // Returns null when no picture is attached instead of calling getUrl on a missing file.
        return (file == null) ? null : file.getUrl();
    }

    public void setProfilePicture(ParseFile file) {
        put("profilePicture", file);
    }

    /**
     * The URL is built locally from the environment, with no stored file: a base URL B and id
     * "abc" give B + "/profile/abc/picture".
     */
    public static String buildProfilePictureUrl(String profileId, ServerEnvironment environment) {
        return environment.getBaseUrl() + "/profile/" + profileId + "/picture";
    }

    /**
     * Both counts are read from stored fields and are 0 when the field is absent.
     */
    public int getFollowingCount() {
        return getInt("followingCount");
    }

    public int getFollowersCount() {
        return getInt("followersCount");
    }

    public Task<List<ParseRecentlyPlayed>> getRecentlyPlayed() {
        // Returns at most the 30 newest linked entries. Including "fromUserProfile" lets
        // ParseRecentlyPlayed.getFromUserProfile find the profile already loaded.
        ParseRelation<ParseRecentlyPlayed> relation = getRelation("recentlyPlayed");
        ParseQuery<ParseRecentlyPlayed> query = relation.getQuery();
        query.setLimit(30);
        query.include("fromUserProfile");
        query.orderByDescending("createdAt");
        return TaskAdapter.adapt(query.findInBackground());
    }

    public PagedList<FollowProfile> getFollowees() {
        // Uses the default page size given by Deferred.pageSize().
        return getFolloweesPaged(Deferred.<Integer>pageSize());
    }

    public PagedList<FollowProfile> getFolloweesPaged(Deferred<Integer> pageSize) {
        // PagedList supplies skip and limit for each page: with skip 20 and limit 20 the query
        // returns the 21st to 40th newest follow rows.
        return new PagedList<FollowProfile>(pageSize) {
            @Override
            protected Task<List<FollowProfile>> fetchPage(int skip, int limit) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("FollowRelation");
                // Selects rows where this profile is the follower, so each row's "followeeProfile"
                // is someone this user follows.
                query.whereEqualTo("followerProfile", ParseUserProfile.this);
                query.setLimit(limit);
                query.setSkip(skip);
                query.include("followeeProfile");
                query.orderByDescending("createdAt");
                Task<List<ParseObject>> task = TaskAdapter.adapt(query.findInBackground());
                // The handler only logs the failure; it does not supply a replacement result.
                task.onError(new Task.ErrorHandler<List<ParseObject>>() {
                    @Override public void handle(Throwable e) {
                        Log.e(TAG, "Could not fetch followees page", e);
                    }
                });

                return task.map(new Task.Mapper<List<ParseObject>, List<FollowProfile>>() {
                    @Override public List<FollowProfile> apply(
                            List<ParseObject> parseObjects) {
                        return toFollowProfiles(parseObjects, "followeeProfile");
                    }
                });
            }
        };
    }

    public PagedList<FollowProfile> getFollowers() {
        // Uses PagedList's no-argument constructor, unlike getFolloweesPaged, which passes a page
        // size. It mirrors the followee query with the two profile keys swapped.
        return new PagedList<FollowProfile>() {
            @Override
            protected Task<List<FollowProfile>> fetchPage(int skip, int limit) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("FollowRelation");
                query.whereEqualTo("followeeProfile", ParseUserProfile.this);
                query.setLimit(limit);
                query.setSkip(skip);
                query.include("followerProfile");
                query.orderByDescending("createdAt");
                Task<List<ParseObject>> task = TaskAdapter.adapt(query.findInBackground());
                task.onError(new Task.ErrorHandler<List<ParseObject>>() {
                    @Override public void handle(Throwable e) {
                        Log.e(TAG, "Could not fetch followers page", e);
                    }
                });

                return task.map(new Task.Mapper<List<ParseObject>, List<FollowProfile>>() {
                    @Override public List<FollowProfile> apply(
                            List<ParseObject> parseObjects) {
                        return toFollowProfiles(parseObjects, "followerProfile");
                    }
                });
            }
        };
    }

    /**
     * Pairs the profile under key with the row's createdAt, the time the follow was made, and
     * keeps the query's order; an empty page gives an empty list. The cast expects the stored
     * value to be a ParseUserProfile, and the query's include makes its data available.
     */
    private List<FollowProfile> toFollowProfiles(List<ParseObject> relations, String key) {
        List<FollowProfile> profiles = new ArrayList<>();
        for (ParseObject relation : relations) {
            profiles.add(new FollowProfile(
                    (ParseUserProfile) relation.get(key),
                    relation.getCreatedAt()));
        }

        return profiles;
    }
}
