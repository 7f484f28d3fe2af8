/*
 * Wraps the Parse "UserProfile" class: most getters read a field only when the object's data is
 * loaded and otherwise return none, zero, false or null, while setters put field values on the
 * object. toUserInfo assembles id, display name and picture URL into a UserProfileInfo. Followers
 * and followees are served as paged FollowRelation queries whose rows become DatedEntry pairs of a
 * profile and the relation's creation time, and recently played songs come from a relation query
 * capped at 30. The injected session is read only by getDeviceName, and only when the data isn't
 * loaded and sessionFallback has been switched on.
 */
package com.misalia.android.common.parse;

import android.util.Log;

import com.misalia.android.AmpApplication;
import com.misalia.android.common.helpers.TaskConverter;
import com.misalia.shared.model.ColorGradient;
import com.misalia.shared.model.configuration.OnlineConfiguration;
import com.parse.ParseClassName;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseRelation;

import app.async.Future;
import app.async.ImmutableList;
import app.async.Option;
import app.platform.PreferencesStore;
import app.social.party.item.UserProfileInfo;

import java.util.Collections;
import java.util.List;

@ParseClassName("UserProfile")
public class UserProfile extends ParseObject {
    private static String TAG = "ParseUserProfile";

    /**
     * Filled by the app component in the constructor or by UserProfileAccessor; read only on the
     * fallback path of getDeviceName.
     */
    PreferencesStore session;

    /**
     * When true, an unloaded profile reports the device name stored in the session instead of
     * none; it starts as false.
     */
    private boolean sessionFallback = false;

    public UserProfile() {
        AmpApplication.getAppComponent().inject(this);
    }

    /**
     * Pure string joining: a profile id "abc" gives the configured apiHost followed by
     * "/profile/abc/picture".
     */
    public static String buildPictureUrl(final String profileId, final OnlineConfiguration onlineConfiguration) {
        return onlineConfiguration.apiHost() + "/profile/" + profileId + "/picture";
    }

    /**
     * Each row is a FollowRelation; profileKey selects which side's profile to read, and the row's
     * createdAt is kept as the time of that follow. Both callers include that key in their query,
     * so the profiles arrive with the rows.
     */
    private ImmutableList<DatedEntry> toRelationPage(List<ParseObject> parseObjects, String profileKey) {
        final ImmutableList.Builder<DatedEntry> builder = new ImmutableList.Builder<>();

        for (ParseObject parseObject : parseObjects) {
            UserProfile followerProfile = (UserProfile) parseObject.get(profileKey);
            builder.add(new DatedEntry(followerProfile, parseObject.getCreatedAt()));
        }

        return builder.build();
    }

    public Option<String> getProfilePictureSource() {
        if (isDataAvailable()) {
            return Option.some(this.getString("profilePictureSource"));
        }
        return Option.none();
    }

    public String getProfilePictureUrl() {
        ParseFile profilePicture = this.getProfilePicture();
        return profilePicture == null ? null : profilePicture.getUrl();
    }

    public void setSessionFallback(boolean sessionFallback) {
        this.sessionFallback = sessionFallback;
    }

    public void setDeviceName(String name) {
        put("deviceName", name);
    }

    public void setProfilePicture(ParseFile profilePicture) {
        put("profilePicture", profilePicture);
    }

    public void setProfilePictureSource(String source) {
        put("profilePictureSource", source);
    }

    public app.social.party.item.UserProfile toUserInfo() {
        UserProfileInfo.UserProfileInfoBuilder builder = new UserProfileInfo.UserProfileInfoBuilder();
        builder.withProfileId(this.getObjectId());
        builder.withName(this.getDisplayName().orNull());
        builder.withPictureUrl(this.getProfilePictureUrl());
        return builder.build();
    }

    public Option<String> getUsername() {
        if (isDataAvailable()) {
            return Option.some(this.getString("username"));
        }
        return Option.none();
    }

    /**
     * Unloaded profiles report 0 followers, as getFollowingCount and getHeartCount also report 0.
     */
    public int followersCount() {
        if (isDataAvailable()) {
            return getInt("followersCount");
        }

        return 0;
    }

    public Option<ColorGradient> getColors() {
        // Checks availability of the colors key alone, so a profile with other fields loaded but
        // no colors yields none.
        if (isDataAvailable("colors")) {
            org.json.JSONArray colorsJsonArray = getJSONArray("colors");
            // A missing or empty array gives none rather than an empty gradient.
            if (colorsJsonArray != null && colorsJsonArray.length() != 0) {
                return Option.some(
                        ColorGradientParser.parseColorGradient(
                                colorsJsonArray
                        )
                );
            }
        }
        return Option.none();
    }

    public Option<String> getDeviceName() {
        if (isDataAvailable()) {
            return Option.some(this.getString("deviceName"));
        }
        // Reached only when the data isn't loaded, such as a profile known only by reference and
        // not yet fetched.
        if (sessionFallback) {
            return Option.some(session.getDeviceName());
        }
        return Option.none();
    }

    /**
     * Because getUsername returns some whenever data is loaded, the device name is reached only
     * for unloaded profiles, and then yields a value only if sessionFallback is true.
     */
    public Option<String> getDisplayName() {
        Option<String> deviceName = getUsername();
        if (deviceName.isPresent()) {
            return deviceName;
        } else {
            return getDeviceName();
        }
    }

    public PagedFetcher<DatedEntry> getFollowees() {
        return buildFollowees(Option.<Integer>none());
    }

    /**
     * totalFollowees is handed to the fetcher as its optional total; getFollowees passes none.
     */
    public PagedFetcher<DatedEntry> buildFollowees(Option<Integer> totalFollowees) {
        return new PagedFetcher<DatedEntry>(totalFollowees) {
            private ImmutableList<DatedEntry> toDatedEntries(List<ParseObject> parseObjects) {
                return UserProfile.this.toRelationPage(parseObjects, "followeeProfile");
            }

            @Override
            protected Future<ImmutableList<DatedEntry>> fetchPage(int start, int count) {
                // start is the row offset and count the page size, so start 20 and count 10 ask
                // for the 21st to 30th follow rows, newest first.
                ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("FollowRelation");
                parseQuery.whereEqualTo("followerProfile", UserProfile.this);
                parseQuery.setLimit(count);
                parseQuery.setSkip(start);
                // Including the followee profile fetches it together with the relation rows, which
                // toRelationPage then casts.
                parseQuery.include("followeeProfile");
                parseQuery.orderByDescending("createdAt");
                Future<List<ParseObject>> parsePromise = TaskConverter.taskToPromise(parseQuery.findInBackground());

                // The failure is only logged here; the returned mapped future still carries it to
                // the caller.
                parsePromise.addFailureListener(err -> Log.e(TAG, "Could not fetch followees page", err));

                return parsePromise.map(parseObjects -> toDatedEntries(parseObjects));
            }
        };
    }

    /**
     * Mirror of buildFollowees with the sides swapped: rows where this profile is the followee,
     * reading followerProfile, and no known total.
     */
    public PagedFetcher<DatedEntry> getFollowers() {
        return new PagedFetcher<DatedEntry>() {
            private ImmutableList<DatedEntry> toDatedEntries(List<ParseObject> parseObjects) {
                return UserProfile.this.toRelationPage(parseObjects, "followerProfile");
            }

            @Override
            protected Future<ImmutableList<DatedEntry>> fetchPage(int start, int count) {
                ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("FollowRelation");
                parseQuery.whereEqualTo("followeeProfile", UserProfile.this);
                parseQuery.setLimit(count);
                parseQuery.setSkip(start);
                parseQuery.include("followerProfile");
                parseQuery.orderByDescending("createdAt");
                Future<List<ParseObject>> parsePromise = TaskConverter.taskToPromise(parseQuery.findInBackground());

                parsePromise.addFailureListener(err -> Log.e(TAG, "Could not fetch followers page", err));

                return parsePromise.map(parseObjects -> toDatedEntries(parseObjects));
            }
        };
    }

    /**
     * An unloaded profile gets an already succeeded empty list without any query; otherwise the 30
     * newest songs of the recentlyPlayed relation come back, each with its fromUserProfile fetched
     * too.
     */
    public Future<List<RecentSongObject>> getRecentlyPlayed() {
        if (!isDataAvailable()) {
            return Future.succeeded(Collections.emptyList());
        }
        ParseRelation<RecentSongObject> relationFilter = getRelation("recentlyPlayed");
        final ParseQuery<RecentSongObject> relationPlayedQuery = relationFilter.getQuery();
        relationPlayedQuery.setLimit(30);
        relationPlayedQuery.include("fromUserProfile");
        relationPlayedQuery.orderByDescending("createdAt");
        return TaskConverter.taskToPromise(relationPlayedQuery.findInBackground());
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public int getFollowingCount() {
        if (isDataAvailable()) {
            return getInt("followingCount");
        }
        return 0;
    }

    public int getHeartCount() {
        if (isDataAvailable()) {
            return getInt("heartCount");
        }
        return 0;
    }

    /**
     * Queues an increment of heartCount by the given amount, which reaches the server when the
     * object is saved.
     */
    public void addHearts(int hearts) {
        increment("heartCount", hearts);
    }

    public boolean isVerified() {
        if (isDataAvailable()) {
            return getBoolean("verified");
        }
        return false;
    }

    /**
     * Returns null both when data isn't loaded and when no picture is set, so getProfilePictureUrl
     * and toUserInfo get a null URL in either case.
     */
    public ParseFile getProfilePicture() {
        if (isDataAvailable()) {
            return (ParseFile) get("profilePicture");
        }

        return null;
    }
}
