/*
 * Wraps a stored record of a played song so it can be used both as a Song and as a QueueItem. Song
 * fields are read straight from named stored fields, while queue-only values are fixed constants
 * because they are not stored. getFromUserProfile follows the stored profile pointer, loading it
 * if needed, and turns it into a ProfileModel, yielding null when there is no profile or it cannot
 * be loaded.
 */
package com.misalia.android.common.parse;

import com.misalia.android.account.UserLoader;
import com.misalia.core.model.Song;
import com.misalia.core.model.queue.LoginRequest;
import com.misalia.core.model.queue.QueueItem;
import com.misalia.core.profile.ProfileModel;
import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * The class name ties this subclass to stored "RecentlyPlayedSong" rows, which
 * ParseUserProfile.getRecentlyPlayed reads through its "recentlyPlayed" relation.
 */
@ParseClassName("RecentlyPlayedSong")
public class ParseRecentlyPlayed extends ParseObject implements Song, QueueItem {

    @Override
    public String getSongId() {
        return getString("songId");
    }

    @Override
    public String getQueueId() {
        return getString("queueId");
    }

    @Override
    public LoginRequest.LoginService getMusicServiceType() {
        // The stored service name is converted with LoginService.fromString; what a missing field
        // yields depends on that method.
        return LoginRequest.LoginService.fromString(getString("musicServiceType"));
    }

    @Override
    public String getMusicResultGroupId() {
        return getString("musicResultGroupId");
    }

    @Override
    public String getTitle() {
        return getString("title");
    }

    @Override
    public String getAlbumName() {
        return getString("albumName");
    }

    @Override
    public String getArtistName() {
        return getString("artistName");
    }

    @Override
    public String getCoverUrl() {
        return getString("coverUrl");
    }

    @Override
    public String getVideoUrl() {
        return getString("videoUrl");
    }

    @Override
    public String getLyricsUrl() {
        return getString("lyricsUrl");
    }

    @Override
    public String getExternalUrl() {
        return getString("externalUrl");
    }

    @Override
    public int getDuration() {
        // Parse's getInt yields 0 when the field is absent.
        return getInt("duration");
    }

    /**
     * Requester, sub-items and playlist are not stored for history entries, so callers must accept
     * null here.
     */
    @Override
    public String getRequesterId() {
        return null;
    }

    @Override
    public List<QueueItem> getSubItems() {
        return null;
    }

    @Override
    public String getPlaylistId() {
        return null;
    }

    /**
     * Score, queue position and play count are fixed at 0 rather than read from the record.
     */
    @Override
    public int getScore() {
        return 0;
    }

    @Override
    public int getQueuePosition() {
        return 0;
    }

    @Override
    public int getPlayCount() {
        return 0;
    }

    /**
     * A history entry always reports itself as playable and never as removable.
     */
    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    public ProfileModel getFromUserProfile() {
        // The pointer may hold only an object id until it is fetched; getRecentlyPlayed includes
        // "fromUserProfile" so that rows loaded there already carry the data.
        ParseUserProfile profile = (ParseUserProfile) get("fromUserProfile");
        if (profile != null) {
            try {
                // fetchIfNeeded is a blocking call and only reaches the server when the profile's
                // data is not yet loaded.
                profile = (ParseUserProfile) profile.fetchIfNeeded();
                if (profile != null) {
                    return UserLoader.toProfileModel(profile);
                }
            } catch (ParseException e) {
                // an unavailable profile is reported as null
            }
        }

        // Reached when there is no pointer or the fetch failed.
        return null;
    }
}
