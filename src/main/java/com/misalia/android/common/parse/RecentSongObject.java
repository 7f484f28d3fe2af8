/*
 * Exposes a Parse "RecentlyPlayedSong" record as both a Song and a MusicResult. Text fields are
 * read by keys of the same name, except the id, which comes from "songId". The service type and
 * service plan are resolved from stored names. Counts such as total results, times played and
 * followers are fixed at 0. The result-list, description and fetch members return null or false
 * rather than reading the record.
 */
package com.misalia.android.common.parse;

import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicService;
import com.dralanor.scratch.core.EnumHelper;
import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.util.List;

@ParseClassName("RecentlyPlayedSong")
public class RecentSongObject extends ParseObject implements Song, MusicResult {

    public UserProfile getFromUserProfile() {
        // Casts the stored value to this package's UserProfile record, not the app-level profile
        // type.
        return (UserProfile) get("fromUserProfile");
    }

    @Override
    public String id() {
        return getString("songId");
    }

    @Override
    public String description() {
        return null;
    }

    @Override
    public int totalResults() {
        return 0;
    }

    @Override
    public int timesPlayed() {
        return 0;
    }

    @Override
    public String coverUrl() {
        return getString("coverUrl");
    }

    @Override
    public int followersCount() {
        return 0;
    }

    @Override
    public MusicService.Type musicServiceType() {
        return MusicService.Type.from(getString("musicServiceType"));
    }

    @Override
    public String title() {
        return getString("title");
    }

    @Override
    public List<MusicResult> results() {
        // Null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public boolean playable() {
        // Every recent song is offered as playable, with no check of its service or plan.
        return true;
    }

    @Override
    public String fetchResultsUrl() {
        return null;
    }

    @Override
    public boolean explorable() {
        return false;
    }

    @Override
    public ServicePlan servicePlan() {
        // The stored plan name is matched against ServicePlan's values through
        // EnumHelper.fromName.
        return EnumHelper.fromName(ServicePlan.values(), this.getString("servicePlan"));
    }

    @Override
    public String videoUrl() {
        return getString("videoUrl");
    }

    @Override
    public boolean fromSearch() {
        return false;
    }

    @Override
    public String externalUrl() {
        return getString("externalUrl");
    }

    @Override
    public String lyricsUrl() {
        return getString("lyricsUrl");
    }

    @Override
    public String queueId() {
        return getString("queueId");
    }

    @Override
    public String musicResultGroupId() {
        return getString("musicResultGroupId");
    }

    @Override
    public String artistName() {
        return getString("artistName");
    }

    @Override
    public String albumName() {
        return getString("albumName");
    }

    @Override
    public int duration() {
        return getInt("duration");
    }
}
