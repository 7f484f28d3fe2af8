/*
 * Searches the device MediaStore for artists whose name contains a query and returns a group of
 * explorable, non-playable artist results holding their songs. getResultsForQuery opens a cursor
 * with getCursorForQuery, skips offset rows, builds each result with getSearchMusicResult, then
 * fills it from SongDeviceStreams.getSongsForArtist. Artists with no songs are skipped, results
 * stop at limit, and the cursor is closed before returning.
 */
package com.misalia.android.devicestream;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroupImpl;
import com.misalia.shared.model.music.MusicService;

import java.util.ArrayList;
import java.util.List;

public class ArtistDeviceStreams {

    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ARTIST
    };

    public static MusicResultGroup getResultsForQuery(ContentResolver contentResolver, String query, int limit, int offset) {
        MusicResultGroupImpl musicResultGroup = new MusicResultGroupImpl();
        musicResultGroup.setId(LibraryMusicProvider.Type.ARTIST.getName());
        Cursor cursor = getCursorForQuery(contentResolver, query);
        List<MusicResult> resultList = new ArrayList<>();
        if (cursor != null) {
            // From the before-first position, move(offset) plus moveToNext reads row offset first;
            // offset 3 skips rows 0 to 2, counting artists later dropped.
            cursor.move(offset);
            while (cursor.moveToNext()) {
                // Testing after moving means limit 0 yields no results; only kept artists count
                // toward limit.
                if (resultList.size() >= limit) {
                    break;
                }
                LibraryMusicResultImpl musicResult = getSearchMusicResult(contentResolver, cursor);
                if (musicResult != null) {
                    // The artist id is parsed as a long, so a non-numeric id throws.
                    List<MusicResult> resultsForArtist = SongDeviceStreams.getSongsForArtist(contentResolver, Long.parseLong(musicResult.id()));
                    musicResult.setResults(resultsForArtist);
                    musicResult.setMusicResultGroupId(LibraryMusicProvider.Type.ARTIST.getName());
                    if (!musicResult.results().isEmpty()) {
                        // Artists have no cover of their own here, so the cover comes from the
                        // album of the first song, and only for artists that are kept.
                        byte[] cover = CoverDeviceStreams.loadCoverForSong(contentResolver, musicResult.results().get(0).id());
                        musicResult.setCover(cover);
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
        // Surrounding % signs turn LIKE into a substring match on the artist name.
        String queryArgs[] = new String[] {"%" + query + "%"};
        String selection = MediaStore.Audio.Media.ARTIST + " LIKE ?";
        String sortOrder = MediaStore.Audio.Media.ARTIST + " ASC";
        try {
            // An exception while querying leaves the cursor null, so the caller returns an empty
            // group.
            cursor = contentResolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, PROJECTION, selection, queryArgs, sortOrder);
        } catch (Exception ignored) {
            // handled by null
        }
        return cursor;
    }

    private static LibraryMusicResultImpl getSearchMusicResult(ContentResolver contentResolver, Cursor cursor) {
        LibraryMusicResultImpl musicResult = new LibraryMusicResultImpl();
        String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        musicResult.setId(id);
        musicResult.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
        musicResult.setMusicServiceType(MusicService.Type.MUSICLIBRARY);
        musicResult.setPlayable(false);
        musicResult.setExplorable(true);
        return musicResult;
    }
}
