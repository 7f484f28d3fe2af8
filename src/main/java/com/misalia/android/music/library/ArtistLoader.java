/*
 * Finds MediaStore artists whose name contains the query and wraps each in an explorable result
 * holding that artist's songs. For every artist row from pageOffset onward,
 * SongLoader.songsByArtist supplies the track list and artists with no songs are skipped. Each
 * kept artist's cover URL in CoverUrlCache is copied from its first song, which songsByArtist has
 * already cached. The group's id is "artists".
 */
package com.misalia.android.music.library;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import app.cover.CoverUrlCache;
import com.misalia.shared.model.Song;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroupImpl;
import com.misalia.shared.model.music.MusicResultImpl;
import com.misalia.shared.model.music.MusicService;

import java.util.ArrayList;
import java.util.List;

public class ArtistLoader {
    private static final String[] PROJECTION = {
        MediaStore.Audio.Artists._ID,
        MediaStore.Audio.Artists.ARTIST,
    };

    /**
     * "%query%" gives a substring match on the artist name, sorted ascending; any exception from
     * the query yields a null cursor.
     */
    private static Cursor queryArtists(ContentResolver resolver, String query) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                    PROJECTION,
                    MediaStore.Audio.Artists.ARTIST + " LIKE ?",
                    new String[] {"%" + query + "%"},
                    MediaStore.Audio.Artists.ARTIST + " ASC");
        } catch (Exception e) {
            // a failed query yields no results
        }
        return cursor;
    }

    /**
     * Paging works as in the album search: pageOffset rows are skipped and maxResults counts only
     * artists that are kept.
     */
    public static MusicResultGroup searchArtists(ContentResolver resolver, CoverUrlCache cache, String query, int maxResults, int pageOffset) {
        MusicResultGroupImpl result = new MusicResultGroupImpl();
        result.setId(MusicLibraryProvider.MusicGroupType.ARTIST.getValue());


        Cursor cursor = queryArtists(resolver, query);

        List<MusicResult> searchResult = new ArrayList<>();
        if (cursor != null) {
            cursor.move(pageOffset);

            while (cursor.moveToNext() && searchResult.size() < maxResults) {
                MusicResultImpl song = artistFromCursor(cursor);
                if (song != null) {
                    // The artist id is parsed to a long to filter songs by ARTIST_ID.
                    List<MusicResult> songsFromArtist = SongLoader.songsByArtist(resolver, cache, Long.parseLong(song.id()));
                    song.setResults(songsFromArtist);
                    song.setMusicResultGroupId(MusicLibraryProvider.MusicGroupType.ARTIST.getValue());
                    if (!song.results().isEmpty()) {
                        // Relies on songsByArtist having built each song through songFromCursor,
                        // which cached that song's album art URL, so the first song in title order
                        // gives the artist its cover; the cast needs the song results to implement
                        // Song.
                        cache.putCoverUrl(song, cache.getCoverUrl((Song) song.results().get(0)));
                        song.setTotalResults(song.results().size());
                        searchResult.add(song);
                    }
                }
            }
            cursor.close();
        }
        result.setResults(searchResult);
        return result;

    }

    /**
     * Sets only id and name as title, with no description; it never returns null.
     */
    private static MusicResultImpl artistFromCursor(Cursor cursor) {
        MusicResultImpl result = new MusicResultImpl();

        result.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists._ID)));
        result.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST)));
        result.setMusicServiceType(MusicService.Type.MUSICLIBRARY);
        result.setPlayable(false);
        result.setExplorable(true);


        return result;
    }

}
