/*
 * Wraps a Song and answers every Song method from it. It adds optional cover bytes and, when built
 * from a CurrentSong, the playback position. The CurrentSong constructor reads the song and cover
 * from that object once, at construction, so later reads of id, title or cover come from those
 * stored values.
 */
package com.misalia.android.music;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.misalia.core.playerUI.CurrentSong;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicService;

public class AmpSong implements Song {

    @NonNull private final Song song;
    /**
     * Non-null only when the object is built from a CurrentSong; isPlayerReady and
     * currentSongPositionMs depend on it.
     */
    @Nullable private final CurrentSong currentSong;
    @Nullable private final byte[] cover;

    public AmpSong(@NonNull Song song) {
        this(song, null);
    }

    public AmpSong(@NonNull Song song, @Nullable byte[] cover) {
        this.currentSong = null;
        this.song = song;
        this.cover = cover;
    }

    public AmpSong(@NonNull CurrentSong currentSong) {
        this.currentSong = currentSong;
        this.song = currentSong.song();
        this.cover = currentSong.cover();
    }

    @Override
    public String id() {
        return song.id();
    }

    @Override
    public MusicService.Type musicServiceType() {
        return song.musicServiceType();
    }

    @Override
    public String title() {
        return song.title();
    }

    @Override
    public String albumName() {
        return song.albumName();
    }

    @Override
    public String artistName() {
        return song.artistName();
    }

    @Override
    public String coverUrl() {
        return song.coverUrl();
    }

    @Override
    public String videoUrl() {
        return song.videoUrl();
    }

    @Override
    public String lyricsUrl() { return song.lyricsUrl(); }

    @Override
    public int duration() {
        return song.duration();
    }

    public int currentSongPositionMs() {
        // Falls back to 0 when no CurrentSong is held, so a song built from a plain Song reports
        // position 0.
        return currentSong == null ? 0 : currentSong.currentSongPositionMs();
    }

    @Nullable
    public byte[] cover() {
        return cover;
    }

    public boolean isPlayerReady() {
        // True only for instances made by the CurrentSong constructor.
        return currentSong != null;
    }

    @Nullable
    public CurrentSong getCurrentSong() {
        return currentSong;
    }
}
