/*
 * Reads audio rows from MediaStore's external tables and converts each one into a playable
 * LibraryMusicResultImpl. getResultsForQuery serves text search with paging and album covers, and
 * the getSongsFor methods list every song of an album, artist or playlist. Every path builds
 * results through getMusicResult or getMusicResultFromPlaylist, which skip rows whose file is
 * missing on disk, so counts reflect existing files only.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SongDeviceStreams {
    /**
     * Shared by every Media query here. getResultsForQuery reads ALBUM_ID through it, so removing
     * a column makes getColumnIndex return -1 and that read fail.
     */
    public static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM_ID
    };
    private static final String LOG_TAG = SongDeviceStreams.class.getSimpleName();

    public static MusicResultGroup getResultsForQuery(ContentResolver contentResolver, String query, int limit, int offset) {
        MusicResultGroupImpl musicResultGroup = new MusicResultGroupImpl();
        musicResultGroup.setId(LibraryMusicProvider.Type.SONG.getName());

        Cursor cursor = getCursorForQuery(contentResolver, query);
        List<MusicResult> results = new ArrayList<>();

        if (cursor != null) {
            // Positions the cursor at offset - 1 so the first moveToNext reads row offset; offset
            // 0 leaves it before the first row.
            cursor.move(offset);
            // Rows with a missing file are skipped without counting toward limit.
            while (cursor.moveToNext() && results.size() < limit) {
                LibraryMusicResultImpl result = getMusicResult(cursor);

                if (result != null) {
                    // Covers are looked up only for songs with a non-empty album name, using the
                    // current row's ALBUM_ID, so this must run before the cursor advances.
                    if (result.albumName() != null && !result.albumName().isEmpty()) {
                        long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                        result.setCover(CoverDeviceStreams.loadCoverForAlbum(contentResolver, albumId));
                    }

                    results.add(result);
                }
            }

            cursor.close();
        }

        musicResultGroup.setResults(results);

        return musicResultGroup;
    }

    public static List<MusicResult> getSongsForAlbum(ContentResolver contentResolver, long albumId) {
        // Sorted by title, then artist, then album.
        String orderBy =
                MediaStore.Audio.Media.TITLE + " ASC , "
                        + MediaStore.Audio.Media.ARTIST + " ASC , "
                        + MediaStore.Audio.Media.ALBUM + " ASC";

        // IS_MUSIC != 0 keeps only rows that MediaStore flags as music.
        String queryString = MediaStore.Audio.Media.IS_MUSIC + " != 0 "
                + "AND "
                + MediaStore.Audio.Media.ALBUM_ID + " = ?";
        String[] queryParameters = {String.valueOf(albumId)};

        // Unlike the search query, no exception is caught here, so a provider failure reaches the
        // caller.
        Cursor cursor = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                queryString,
                queryParameters,
                orderBy);

        List<MusicResult> results = new ArrayList<>();
        if (cursor != null) {
            // All matching songs are returned; no limit or offset applies.
            while (cursor.moveToNext()) {
                LibraryMusicResultImpl result = getMusicResult(cursor);

                if (result != null) {
                    results.add(result);
                }
            }

            cursor.close();
        }

        return results;
    }

    public static List<MusicResult> getSongsForArtist(ContentResolver contentResolver, long artistId) {
        String orderBy =
                MediaStore.Audio.Media.TITLE + " ASC , "
                        + MediaStore.Audio.Media.ARTIST + " ASC , "
                        + MediaStore.Audio.Media.ALBUM + " ASC";

        // Same filtering as getSongsForAlbum, but keyed on ARTIST_ID.
        String queryString = MediaStore.Audio.Media.IS_MUSIC + " != 0 "
                + "AND "
                + MediaStore.Audio.Media.ARTIST_ID + " = ?";
        String[] queryParameters = {String.valueOf(artistId)};

        Cursor cursor = contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                queryString,
                queryParameters,
                orderBy);

        List<MusicResult> results = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                LibraryMusicResultImpl result = getMusicResult(cursor);

                if (result != null) {
                    results.add(result);
                }
            }

            cursor.close();
        }

        return results;
    }

    public static List<MusicResult> getSongsForPlaylist(ContentResolver contentResolver, long playlistId) {
        // Member columns are used so the song's own id is available as AUDIO_ID, apart from the
        // membership row's _ID.
        String[] projection = {
                MediaStore.Audio.Playlists.Members._ID
                , MediaStore.Audio.Playlists.Members.ARTIST
                , MediaStore.Audio.Playlists.Members.TITLE
                , MediaStore.Audio.Playlists.Members.ALBUM
                , MediaStore.Audio.Playlists.Members.DATA
                , MediaStore.Audio.Playlists.Members.DURATION
                , MediaStore.Audio.Playlists.Members.AUDIO_ID
        };

        // No order is given, so rows come in the provider's default order for this playlist.
        String queryString = MediaStore.Audio.Media.IS_MUSIC + " != 0 ";


        // The members URI for "external" and playlistId covers only this one playlist. No
        // exception is caught here, so a provider failure reaches PlaylistDeviceStreams' loop.
        Cursor cursor = contentResolver.query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                projection,
                queryString,
                null,
                null);

        List<MusicResult> results = new ArrayList<>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                LibraryMusicResultImpl result = getMusicResultFromPlaylist(contentResolver, cursor);

                if (result != null) {
                    results.add(result);
                }
            }

            cursor.close();
        }

        return results;
    }

    @Nullable
    private static Cursor getCursorForQuery(ContentResolver contentResolver, String query) {
        String orderBy =
                MediaStore.Audio.Media.TITLE + " ASC , "
                        + MediaStore.Audio.Media.ARTIST + " ASC , "
                        + MediaStore.Audio.Media.ALBUM + " ASC";

        // Matches music rows whose title, artist or album contains the query; each of the three
        // placeholders gets the same %query% value.
        String queryString = MediaStore.Audio.Media.IS_MUSIC + " != 0 "
                + "AND ("
                + MediaStore.Audio.Media.TITLE
                + " LIKE ? OR "
                + MediaStore.Audio.Media.ARTIST
                + " LIKE ? OR "
                + MediaStore.Audio.Media.ALBUM
                + " LIKE ?)";
        String[] queryParameters = {"%" + query + "%", "%" + query + "%", "%" + query + "%"};

        Cursor cursor = null;

        try {
            cursor = contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION,
                    queryString,
                    queryParameters,
                    orderBy);
        } catch (Exception ignore) {

        }
        return cursor;
    }

    /**
     * Returns null when the DATA path is null or names no existing file, which lets callers skip
     * stale MediaStore rows.
     */
    private static LibraryMusicResultImpl getMusicResult(Cursor cursor) {
        LibraryMusicResultImpl result = null;

        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

        if (path != null) {
            File localFile = new File(path);
            if (localFile.exists()) {
                result = new LibraryMusicResultImpl();
                result.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                result.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                // The artist fills both description and artistName.
                result.setDescription(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                result.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                result.setArtistName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                result.setAlbumName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
                result.setMusicServiceType(MusicService.Type.MUSICLIBRARY);
                // Keeps only the last path segment; for example, a path ending in /Music/track.mp3
                // gives track.mp3.
                result.setFileName(localFile.getName());
                result.setPlayable(true);
                result.setExplorable(false);
            }
        }

        return result;
    }

    /**
     * Mirrors getMusicResult, but reads the playlist member columns.
     */
    private static LibraryMusicResultImpl getMusicResultFromPlaylist(ContentResolver contentResolver, Cursor cursor) {
        LibraryMusicResultImpl result = null;

        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA));

        if (path != null) {
            File localFile = new File(path);
            if (localFile.exists()) {
                result = new LibraryMusicResultImpl();
                // The id comes from AUDIO_ID, so it names the song itself rather than its
                // membership row.
                result.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID)));
                result.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE)));
                result.setDescription(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST)));
                result.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.DURATION)));
                result.setArtistName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST)));
                result.setAlbumName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM)));
                result.setMusicServiceType(MusicService.Type.MUSICLIBRARY);
                result.setFileName(localFile.getName());
                result.setPlayable(true);
                result.setExplorable(false);
            }
        }

        return result;
    }
}
