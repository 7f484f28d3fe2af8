/*
 * Searches the device MediaStore for albums whose name contains a query and returns a group of
 * explorable, non-playable album results, each holding its songs and cover. getResultsForQuery
 * opens a cursor with getCursorForQuery, skips offset rows, turns each row into a result with
 * getSearchMusicResult, then fills it through SongDeviceStreams.getSongsForAlbum. Only albums with
 * at least one song are kept, up to limit, and the cursor is closed before returning.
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

public class AlbumDeviceStreams {

    /**
     * Columns read per album row; _ID doubles as the album id passed to the song and cover
     * lookups.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Albums.ALBUM_ART
    };


    public static MusicResultGroup getResultsForQuery(ContentResolver contentResolver, String query, int limit, int offset) {
        MusicResultGroupImpl musicResultGroup = new MusicResultGroupImpl();
        musicResultGroup.setId(LibraryMusicProvider.Type.ALBUM.getName());
        Cursor cursor = getCursorForQuery(contentResolver, query);
        List<MusicResult> resultList = new ArrayList<>();
        if (cursor != null) {
            // The cursor starts before the first row, so move(offset) then moveToNext lands on row
            // offset: offset 2 skips rows 0 and 1. Offset counts raw rows, including albums later
            // dropped for having no songs.
            cursor.move(offset);
            while (cursor.moveToNext()) {
                // Checked after moving, so limit 0 returns an empty group, and dropped albums do
                // not count toward limit.
                if (resultList.size() >= limit) {
                    break;
                }
                MusicResultImpl musicResult = getSearchMusicResult(contentResolver, cursor);
                if (musicResult != null) {
                    musicResult.setMusicResultGroupId(LibraryMusicProvider.Type.ALBUM.getName());
                    // The id string is parsed as a long, so a non-numeric id throws here.
                    List<MusicResult> resultsForAlbum = SongDeviceStreams.getSongsForAlbum(contentResolver, Long.parseLong(musicResult.id()));
                    musicResult.setResults(resultsForAlbum);
                    if (!musicResult.results().isEmpty()) {
                        musicResult.setTotalResults(musicResult.results().size());
                        resultList.add(musicResult);
                    }
                }
            }
            cursor.close();
        }
        musicResultGroup.setResults(resultList);
        return musicResultGroup;
    }

    @Nullable
    private static Cursor getCursorForQuery(ContentResolver contentResolver, String query) {
        Cursor cursor = null;
        // Wrapping the query in % makes LIKE match it anywhere in the album name; "rock" matches
        // "Hard Rock Hits".
        String queryArgs[] = new String[] {"%" + query + "%"};
        String selection = MediaStore.Audio.Media.ALBUM + " LIKE ?";
        String sortOrder = MediaStore.Audio.Media.ALBUM + " ASC";
        try {
            // Any query exception leaves the cursor null, which makes getResultsForQuery return an
            // empty group.
            cursor = contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, PROJECTION, selection, queryArgs, sortOrder);
        } catch (Exception ignored) {
            // handled by null
        }
        return cursor;
    }

    private static LibraryMusicResultImpl getSearchMusicResult(ContentResolver contentResolver, Cursor cursor) {
        LibraryMusicResultImpl musicResult = new LibraryMusicResultImpl();
        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        musicResult.setId(id);
        musicResult.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
        musicResult.setDescription(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
        // The cover is loaded for every album row, even ones later discarded for having no songs.
        byte[] cover = CoverDeviceStreams.loadCoverForAlbum(contentResolver, Long.valueOf(musicResult.id()));
        musicResult.setCover(cover);
        musicResult.setMusicServiceType(MusicService.Type.MUSICLIBRARY);
        musicResult.setPlayable(false);
        musicResult.setExplorable(true);
        return musicResult;
    }
}
