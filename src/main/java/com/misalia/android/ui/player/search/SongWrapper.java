/*
 * Wraps a Song so it can be used as a Song while optionally carrying the SongProgress it came
 * from. Every Song method forwards to the wrapped song; the progress object only adds getRank and
 * getExtra. When the wrapper is built from a SongProgress, the song is taken from that object.
 */
package com.misalia.android.ui.player.search;

import com.misalia.shared.model.ServicePlan;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;

import app.party.ui.SongProgress;

public class SongWrapper implements Song {

    private final Song song;
    private final SongProgress extra;

    /**
     * Returns 0 when the wrapper was built from a plain Song, so a rank of 0 can also mean there
     * is no progress data.
     */
    public int getRank() {
        SongProgress extra = this.extra;
        return extra == null ? 0 : extra.getPosition();
    }

    @Override
    public String albumName() {
        return song.albumName();
    }

    @Override
    public String artistName() {
        return song.artistName();
    }

    /**
     * extra must be non-null, since getSong is called on it at once.
     */
    public SongWrapper(SongProgress extra) {
        this.extra = extra;
        this.song = extra.getSong();
    }

    /**
     * Leaves extra null, so getExtra then returns null and getRank returns 0.
     */
    public SongWrapper(Song song) {
        this.extra = null;
        this.song = song;
    }

    public SongProgress getExtra() {
        return extra;
    }

    @Override
    public String coverUrl() {
        return song.coverUrl();
    }

    @Override
    public int duration() {
        return song.duration();
    }

    @Override
    public String externalUrl() {
        return song.externalUrl();
    }

    @Override
    public String id() {
        return song.id();
    }

    @Override
    public String lyricsUrl() {
        return song.lyricsUrl();
    }

    @Override
    public String musicResultGroupId() {
        return song.musicResultGroupId();
    }

    @Override
    public MusicService.Type musicServiceType() {
        return song.musicServiceType();
    }

    @Override
    public String queueId() {
        return song.queueId();
    }

    @Override
    public ServicePlan servicePlan() {
        return song.servicePlan();
    }

    @Override
    public String title() {
        return song.title();
    }

    @Override
    public String videoUrl() {
        return song.videoUrl();
    }
}
