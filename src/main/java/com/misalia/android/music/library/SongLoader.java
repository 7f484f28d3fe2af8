/*
 * Reads song rows from MediaStore and maps them to playable results, both for free-text search and
 * for the song lists of an album, an artist or a playlist. Every path filters on IS_MUSIC, skips
 * rows whose file path is null or whose file is no longer on disk, and, where it sorts, orders by
 * title, then artist, then album. songFromCursor also records each song's album art URL in the
 * CoverUrlCache, which ArtistLoader later reads back; songFromPlaylistCursor does not.
 */
package com.misalia.android.music.library;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.misalia.android.AmpApplication;
import app.cover.CoverUrlCache;
import com.misalia.shared.model.music.MusicResult;
import com.misalia.shared.model.music.MusicResultGroup;
import com.misalia.shared.model.music.MusicResultGroupImpl;
import com.misalia.shared.model.music.MusicResultImpl;
import com.misalia.shared.model.music.MusicService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SongLoader {
    /**
     * songFromCursor reads each of these columns by name: DATA is the file path checked on disk
     * and ALBUM_ID is the key for the cover lookup. SongTranscoder reuses this projection.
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

    /**
     * A song matches when the query occurs anywhere in its title, artist or album; the same
     * "%query%" pattern is bound to all three placeholders, and any exception from the query
     * yields a null cursor.
     */
    private static Cursor querySongs(ContentResolver resolver, String query) {
        Cursor cursor = null;
        try {
            String q = "%" + query + "%";
            cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION,
                    MediaStore.Audio.Media.IS_MUSIC + " != 0 AND ("
                            + MediaStore.Audio.Media.TITLE + " LIKE ? OR "
                            + MediaStore.Audio.Media.ARTIST + " LIKE ? OR "
                            + MediaStore.Audio.Media.ALBUM + " LIKE ?)",
                    new String[] {q, q, q},
                    MediaStore.Audio.Media.TITLE + " ASC , "
                            + MediaStore.Audio.Media.ARTIST + " ASC , "
                            + MediaStore.Audio.Media.ALBUM + " ASC");
        } catch (Exception e) {
            // a failed query yields no results
        }
        return cursor;
    }

    /**
     * Returns null for a row with no file path or a missing file so callers can drop it; as a side
     * effect it caches the song's cover URL.
     */
    private static MusicResultImpl songFromCursor(CoverUrlCache cache, Cursor cursor) {
        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        if (filePath == null) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        MusicResultImpl result = new MusicResultImpl();

        result.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
        result.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
        result.setDescription(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
        result.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
        result.setArtistName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
        result.setAlbumName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
        result.setMusicServiceType(MusicService.Type.MUSICLIBRARY);
        result.setMusicResultGroupId(MusicLibraryProvider.MusicGroupType.SONG.getValue());
        result.setPlayable(true);
        result.setExplorable(false);

        long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
        // The cover is looked up through the application context's resolver, not the caller's,
        // with one extra MediaStore query per song; for example album id 42 is passed on as "42".
        cache.putCoverUrl(result, AlbumArtLoader.albumArtUri(AmpApplication.getContext().getContentResolver(), String.valueOf(albumId)));

        return result;
    }

    /**
     * In a playlist-members row _ID names the membership row, so the song id is taken from
     * AUDIO_ID; the other members columns share their names with the Media columns, so the Media
     * constants find them. No cover URL is cached here.
     */
    private static MusicResultImpl songFromPlaylistCursor(Cursor cursor) {
        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        if (filePath == null) {
            return null;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        MusicResultImpl result = new MusicResultImpl();

        result.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID)));
        result.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
        result.setDescription(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
        result.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
        result.setArtistName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
        result.setAlbumName(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
        result.setMusicServiceType(MusicService.Type.MUSICLIBRARY);
        result.setMusicResultGroupId(MusicLibraryProvider.MusicGroupType.SONG.getValue());
        result.setPlayable(true);
        result.setExplorable(false);

        return result;
    }


    /**
     * Paging works as in the other loaders, and rows dropped for missing files do not count toward
     * maxResults; the group id is "songs".
     */
    public static MusicResultGroup searchSongs(ContentResolver resolver, CoverUrlCache cache, String query, int maxResults, int pageOffset) {
        MusicResultGroupImpl result = new MusicResultGroupImpl();
        result.setId(MusicLibraryProvider.MusicGroupType.SONG.getValue());
        Cursor cursor = querySongs(resolver, query);

        List<MusicResult> searchResult = new ArrayList<>();
        if (cursor != null) {
            cursor.move(pageOffset);
            while (cursor.moveToNext() && searchResult.size() < maxResults) {
                MusicResultImpl song = songFromCursor(cache, cursor);
                if (song != null) {
                    searchResult.add(song);
                }
            }
            cursor.close();
        }
        result.setResults(searchResult);
        return result;
    }

    /**
     * Returns every song of one album with no paging or limit, and caches each song's cover URL on
     * the way.
     */
    public static List<MusicResult> songsByAlbum(ContentResolver resolver, CoverUrlCache cache, long albumId) {
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?",
                new String[] {String.valueOf(albumId)},
                MediaStore.Audio.Media.TITLE + " ASC , "
                        + MediaStore.Audio.Media.ARTIST + " ASC , "
                        + MediaStore.Audio.Media.ALBUM + " ASC");

        List<MusicResult> songs = new ArrayList<>();
        if (cursor != null) {
            // A fresh cursor starts before the first row, so moveToNext visits every row from row
            // 0.
            while (cursor.moveToNext()) {
                MusicResultImpl song = songFromCursor(cache, cursor);
                if (song != null) {
                    songs.add(song);
                }
            }
            cursor.close();
        }
        return songs;
    }

    /**
     * Returns every song whose ARTIST_ID matches, with no paging or limit, caching each song's
     * cover URL.
     */
    public static List<MusicResult> songsByArtist(ContentResolver resolver, CoverUrlCache cache, long artistId) {
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.ARTIST_ID + " = ?",
                new String[] {String.valueOf(artistId)},
                MediaStore.Audio.Media.TITLE + " ASC , "
                        + MediaStore.Audio.Media.ARTIST + " ASC , "
                        + MediaStore.Audio.Media.ALBUM + " ASC");

        List<MusicResult> songs = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MusicResultImpl song = songFromCursor(cache, cursor);
                if (song != null) {
                    songs.add(song);
                }
            }
            cursor.close();
        }
        return songs;
    }

    /**
     * audioId is used as the playlist id in the external-volume members URI, and the rows come
     * back in the provider's default order.
     */
    public static List<MusicResult> songsInPlaylist(ContentResolver resolver, long audioId) {
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", audioId);
        Cursor cursor = resolver.query(uri,
                new String[] {
                    MediaStore.Audio.Playlists.Members._ID,
                    MediaStore.Audio.Playlists.Members.ARTIST,
                    MediaStore.Audio.Playlists.Members.TITLE,
                    MediaStore.Audio.Playlists.Members.ALBUM,
                    MediaStore.Audio.Playlists.Members.DATA,
                    MediaStore.Audio.Playlists.Members.DURATION,
                    MediaStore.Audio.Playlists.Members.AUDIO_ID
                },
                MediaStore.Audio.Media.IS_MUSIC + " != 0 ",
                null,
                null);

        List<MusicResult> songs = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MusicResultImpl song = songFromPlaylistCursor(cursor);
                if (song != null) {
                    songs.add(song);
                }
            }
            cursor.close();
        }
        return songs;
    }

}
