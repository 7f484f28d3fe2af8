/*
 * Finds MediaStore playlists whose name contains the query and returns them as one "playlists"
 * group. Each playlist row from pageOffset on becomes an explorable entry whose results are its
 * member songs from SongLoader.songsInPlaylist. Playlists with no listed songs are skipped, and no
 * cover URLs are recorded here.
 */
package com.misalia.android.music.library;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroupImpl;
import com.misalia.shared.model.music.MusicResultImpl;
import com.misalia.shared.model.music.MusicService;

import java.util.ArrayList;
import java.util.List;

public class PlaylistLoader {

    private static final String[] PROJECTION = {
        MediaStore.Audio.Playlists._ID,
        MediaStore.Audio.Playlists.NAME,
    };

    /**
     * "%query%" gives a substring match on the playlist name, sorted by name; any exception from
     * the query yields a null cursor.
     */
    private static Cursor queryPlaylists(ContentResolver resolver, String query) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    PROJECTION,
                    MediaStore.Audio.Playlists.NAME + " LIKE ?",
                    new String[] {"%" + query + "%"},
                    MediaStore.Audio.Playlists.NAME + " ASC");
        } catch (Exception e) {
            // a failed query yields no results
        }
        return cursor;
    }

    /**
     * Example: five playlists match, the second is empty, maxResults is 3 and pageOffset 0; rows 0
     * to 3 are read, row 1 is dropped, rows 0, 2 and 3 are returned, and the loop ends on the size
     * check.
     */
    public static MusicResultGroup loadPlaylists(ContentResolver resolver, String query, int maxResults, int pageOffset) {
        MusicResultGroupImpl result = new MusicResultGroupImpl();
        result.setId(MusicLibraryProvider.MusicGroupType.PLAYLIST.getValue());
        Cursor cursor = queryPlaylists(resolver, query);

        List<MusicResult> searchResult = new ArrayList<>();
        if (cursor != null) {
            cursor.move(pageOffset);
            while (cursor.moveToNext() && searchResult.size() < maxResults) {
                MusicResultImpl song = playlistFromCursor(cursor);
                if (song != null) {
                    song.setMusicResultGroupId(MusicLibraryProvider.MusicGroupType.PLAYLIST.getValue());
                    // The playlist id is parsed to a long to build the playlist's members URI.
                    List<MusicResult> songsInPlaylist = SongLoader.songsInPlaylist(resolver, Long.parseLong(song.id()));
                    song.setResults(songsInPlaylist);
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
     * Sets only the playlist id and its name as title; it never returns null.
     */
    private static MusicResultImpl playlistFromCursor(Cursor cursor) {
        MusicResultImpl result = new MusicResultImpl();

        result.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID)));
        result.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME)));
        result.setMusicServiceType(MusicService.Type.MUSICLIBRARY);
        result.setPlayable(false);
        result.setExplorable(true);
        return result;
    }
}
