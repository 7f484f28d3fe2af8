/*
 * Searches MediaStore playlists whose name contains a query and turns each one into an explorable,
 * non-playable result that carries its songs from SongDeviceStreams.getSongsForPlaylist. Playlists
 * with no existing songs are left out, and paging is applied by skipping rows on the cursor.
 */
package com.misalia.android.devicestream;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroupImpl;
import com.misalia.shared.model.music.MusicResultImpl;
import com.misalia.shared.model.music.MusicService;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDeviceStreams {
    /**
     * getSearchMusicResult looks up both columns by name, so they must stay in this projection.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Playlists._ID,
            MediaStore.Audio.Playlists.NAME
    };

    public static MusicResultGroup getResultsForQuery(ContentResolver contentResolver, String query, int limit, int offset) {
        MusicResultGroupImpl musicResultGroup = new MusicResultGroupImpl();
        musicResultGroup.setId(LibraryMusicProvider.Type.PLAYLIST.getName());

        Cursor cursor = getCursorForQuery(contentResolver, query);
        List<MusicResult> results = new ArrayList<>();

        if (cursor != null) {
            // The cursor starts before the first row, so move(offset) followed by moveToNext lands
            // on row offset. For example, offset 3 puts it on row 2, and row 3 is read first.
            cursor.move(offset);
            // limit counts only kept playlists, so empty playlists that are skipped do not use up
            // the page; limit 0 returns nothing.
            while (cursor.moveToNext() && results.size() < limit) {
                MusicResultImpl result = getSearchMusicResult(contentResolver, cursor);

                if (result != null) {
                    result.setMusicResultGroupId(LibraryMusicProvider.Type.PLAYLIST.getName());
                    // Parsed from the _ID string to query this playlist's members.
                    long playlistId = Long.parseLong(result.id());
                    result.setResults(SongDeviceStreams.getSongsForPlaylist(contentResolver, playlistId));

                    if(!result.results().isEmpty()) {
                        // The total equals the number of member songs whose files exist.
                        result.setTotalResults(result.results().size());
                        results.add(result);
                    }
                }
            }
            cursor.close();
        }

        musicResultGroup.setResults(results);

        return musicResultGroup;
    }

    @Nullable
    private static Cursor getCursorForQuery(ContentResolver contentResolver, String query) {
        String orderBy =
                MediaStore.Audio.Playlists.NAME + " ASC";

        String queryString = MediaStore.Audio.Playlists.NAME
                + " LIKE ?";
        // Wraps the query in % so a name containing it anywhere matches; a % or _ in the query
        // also acts as a LIKE wildcard.
        String[] queryParameters = {"%" + query + "%"};

        Cursor cursor = null;

        try {
            cursor = contentResolver.query(
                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    PROJECTION,
                    queryString,
                    queryParameters,
                    orderBy);
        } catch (Exception ignore) {

        }
        return cursor;
    }

    private static LibraryMusicResultImpl getSearchMusicResult(ContentResolver contentResolver, Cursor cursor) {
        LibraryMusicResultImpl result = new LibraryMusicResultImpl();
        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists._ID));

        result.setId(id);
        result.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME)));
        result.setMusicServiceType(MusicService.Type.MUSICLIBRARY);
        // Not playable itself; its songs are reached by exploring it.
        result.setPlayable(false);
        result.setExplorable(true);
        return result;
    }
}
