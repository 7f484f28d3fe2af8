/*
 * Copies every field of a Song into a new SongImpl, one setter per getter.
 */
package app.party2;

import com.misalia.shared.model.Song;
import com.misalia.shared.model.SongImpl;

/**
 * Copies any Song into a new SongImpl, so callers can change fields without touching the original.
 */
public final class SongConverter {
    private SongConverter() {
    }

    /**
     * There is no null check: a null song throws a NullPointerException on the first getter,
     * whereas the party converters return null.
     */
    public static SongImpl toSongImpl(Song song) {
        SongImpl copy = new SongImpl();
        copy.setId(song.id());
        copy.setQueueId(song.queueId());
        copy.setMusicServiceType(song.musicServiceType());
        copy.setMusicResultGroupId(song.musicResultGroupId());
        copy.setTitle(song.title());
        copy.setAlbumName(song.albumName());
        copy.setArtistName(song.artistName());
        copy.setCoverUrl(song.coverUrl());
        copy.setVideoUrl(song.videoUrl());
        copy.setLyricsUrl(song.lyricsUrl());
        copy.setExternalUrl(song.externalUrl());
        copy.setDuration(song.duration());
        copy.setServicePlan(song.servicePlan());
        return copy;
    }
}
