/*
 * Searches MediaStore albums whose title contains the query and turns each into an explorable
 * result that carries the album's songs. Rows are read in title order starting at pageOffset. Each
 * album gets its track list from SongLoader.songsByAlbum and a cover URL stored in the shared
 * CoverUrlCache. Albums whose song list comes back empty are dropped, and the kept ones form one
 * group with the "albums" id.
 */
package com.misalia.android.music.library;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import app.cover.CoverUrlCache;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroupImpl;
import com.misalia.shared.model.music.MusicResultImpl;
import com.misalia.shared.model.music.MusicService;

import java.util.ArrayList;
import java.util.List;

public class AlbumLoader {

    /**
     * Columns read by name in albumFromCursor.
     */
    private static final String[] PROJECTION = {
        MediaStore.Audio.Albums._ID,
        MediaStore.Audio.Albums.ALBUM,
        MediaStore.Audio.Albums.ARTIST,
        MediaStore.Audio.Albums.ALBUM_ART
    };

    /**
     * Wrapping the query in "%...%" makes LIKE match it anywhere in the album title, so an empty
     * query matches every titled album; any exception from the query yields a null cursor.
     */
    private static Cursor queryAlbums(ContentResolver resolver, String query) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    PROJECTION,
                    MediaStore.Audio.Albums.ALBUM + " LIKE ?",
                    new String[] {"%" + query + "%"},
                    MediaStore.Audio.Albums.ALBUM + " ASC");
        } catch (Exception e) {
            // a failed query yields no results
        }
        return cursor;
    }

    /**
     * Example: with pageOffset 10 and maxResults 5, move(10) takes the cursor from before the
     * first row to row 9, the first moveToNext reads row 10 (the eleventh album), and the loop
     * stops once five albums have been kept.
     */
    public static MusicResultGroup searchAlbums(ContentResolver resolver, CoverUrlCache cache,
                                                String query, int maxResults, int pageOffset) {
        MusicResultGroupImpl result = new MusicResultGroupImpl();
        result.setId(MusicLibraryProvider.MusicGroupType.ALBUM.getValue());

        Cursor cursor = queryAlbums(resolver, query);

        List<MusicResult> searchResult = new ArrayList<>();
        if (cursor != null) {
            cursor.move(pageOffset);

            while (cursor.moveToNext() && searchResult.size() < maxResults) {
                MusicResultImpl song = albumFromCursor(cursor);
                if (song != null) {
                    song.setMusicResultGroupId(MusicLibraryProvider.MusicGroupType.ALBUM.getValue());
                    List<MusicResult> songsInAlbum = SongLoader.songsByAlbum(
                            resolver,
                            cache,
                            Long.parseLong(song.id())
                    );
                    song.setResults(songsInAlbum);
                    // The cover URL is recorded before the empty check, so it is cached even for
                    // albums that are then dropped.
                    cache.putCoverUrl(song, AlbumArtLoader.albumArtUri(resolver, song.id()));
                    // Albums with no songs left, for example because SongLoader skipped every
                    // missing file, are left out and do not count toward maxResults.
                    if (!song.results().isEmpty()) {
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
     * Builds a non-playable, explorable entry with the album id, album name as title and artist as
     * description; it never returns null.
     */
    private static MusicResultImpl albumFromCursor(Cursor cursor) {
        MusicResultImpl result = new MusicResultImpl();

        result.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums._ID)));
        result.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM)));
        result.setDescription(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST)));
        result.setMusicServiceType(MusicService.Type.MUSICLIBRARY);
        result.setPlayable(false);
        result.setExplorable(true);


        return result;
    }
}
